/*
 * Click handler that closes the dialog passed to its constructor whenever the clicked view is
 * pressed.
 */
package com.lanravio.songcomposer;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final ComposerMainActivity activity;
	final Dialog dialog;
	
	DismissClickListener(ComposerMainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
