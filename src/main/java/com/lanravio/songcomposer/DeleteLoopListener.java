/*
 * Delete item of a loop's popup menu: it builds a warning MessageDialog naming the track in the
 * tapped row, wires its OK button to ConfirmDeleteListener, and closes the popup.
 */
package com.lanravio.songcomposer;

import android.view.View;

import com.popup.menu.PopupMenu;
import com.loops.R;
import com.lanravio.ui.prompt.MessageDialog;

final class DeleteLoopListener implements View.OnClickListener {
	
	final LoopsTabView view;
	final int position;
	final PopupMenu popup;
	
	DeleteLoopListener(LoopsTabView view, int position, PopupMenu popup) {
		this.view = view;
		this.position = position;
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		// The track name is read now, when the dialog is built, while ConfirmDeleteListener later
		// removes by position, so both must refer to the same row.
		MessageDialog dialog = new MessageDialog(view.activity, -1, R.string.warning, view.getContext().getString(R.string.sc_delete_loop, view.song.getTrack(position).getName()));
		dialog.getOkButton().setOnClickListener(new ConfirmDeleteListener(this, dialog));
		dialog.getOkButton().setText(R.string.ok);
		dialog.getOkButton().setVisibility(View.VISIBLE);
		dialog.getCancelButton().setText(R.string.cancel);
		dialog.show();
		popup.dismiss();
	}
}
