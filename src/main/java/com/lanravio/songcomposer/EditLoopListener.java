/*
 * Edit item of a loop's popup menu: it opens LoopComposerActivity for the tapped row, then closes
 * the popup.
 */
package com.lanravio.songcomposer;

import android.content.Intent;
import android.view.View;

import com.popup.menu.PopupMenu;
import com.lanravio.loopcomposer.LoopComposerActivity;

final class EditLoopListener implements View.OnClickListener {
	
	final LoopsTabView view;
	final int position;
	final PopupMenu popup;
	
	EditLoopListener(LoopsTabView view, int position, PopupMenu popup) {
		this.view = view;
		this.position = position;
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(view.getContext(), LoopComposerActivity.class);
		// The row index goes as the loop_id extra, so rows in LoopsTabView must line up with track
		// indexes in the sequencer.
		intent.putExtra("loop_id", position);
		view.getContext().startActivity(intent);
		popup.dismiss();
	}
}
