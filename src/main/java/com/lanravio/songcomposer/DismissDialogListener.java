/*
 * Click handler that closes the dialog it was constructed with whenever the clicked view is
 * pressed.
 */
package com.lanravio.songcomposer;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

	final ComposerMainActivity activity;
	final Dialog dialog;
	
	DismissDialogListener(ComposerMainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
