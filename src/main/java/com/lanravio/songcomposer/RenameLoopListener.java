/*
 * Rename item of a loop's popup menu: it closes the popup and opens a LoopDetailsDialog configured
 * with the track in the tapped row.
 */
package com.lanravio.songcomposer;

import android.view.View;

import com.popup.menu.PopupMenu;
import com.lanravio.songcomposer.dialogs.LoopDetailsDialog;

final class RenameLoopListener implements View.OnClickListener {
	
	final LoopsTabView view;
	final PopupMenu popup;
	final int position;
	
	RenameLoopListener(LoopsTabView view, PopupMenu popup, int position) {
		this.view = view;
		this.popup = popup;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		popup.dismiss();
		LoopDetailsDialog dialog = new LoopDetailsDialog(view.activity);
		dialog.show();
		// configure runs after show, and the track is looked up at click time rather than when the
		// menu was built.
		dialog.configure(view.song.getTrack(position));
	}
}
