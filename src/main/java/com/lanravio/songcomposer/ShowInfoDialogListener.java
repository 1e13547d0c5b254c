/*
 * Click handler that creates a new TutorialDialog on the activity and shows it on each click.
 */
package com.lanravio.songcomposer;

import android.view.View;

final class ShowInfoDialogListener implements View.OnClickListener {

	final ComposerMainActivity activity;
	
	ShowInfoDialogListener(ComposerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new com.lanravio.tutorial.TutorialDialog(activity).show();
	}
}
