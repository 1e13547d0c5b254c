/*
 * OK-button handler of the delete confirmation built by DeleteLoopListener, and the step that
 * actually removes the track.
 */
package com.lanravio.songcomposer;

import android.view.View;

import com.lanravio.ui.prompt.MessageDialog;

final class ConfirmDeleteListener implements View.OnClickListener {

	final DeleteLoopListener parent;
	final MessageDialog dialog;
	
	ConfirmDeleteListener(DeleteLoopListener parent, MessageDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// Removes by the row index the parent captured when the popup was built, then asks the
		// activity to invalidate its views so the grid and tab redraw without that track.
		com.lanravio.track.Sequencer.getInstance().removeTrack(parent.position);
		parent.view.activity.invalidateViews();
	}
}
