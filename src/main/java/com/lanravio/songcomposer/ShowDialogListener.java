/*
 * Click handler that asks the activity to show its managed dialog with id 9, holding no other
 * state.
 */
package com.lanravio.songcomposer;

import android.view.View;

final class ShowDialogListener implements View.OnClickListener {

	final ComposerMainActivity activity;
	
	ShowDialogListener(ComposerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showDialog(9);
	}
}
