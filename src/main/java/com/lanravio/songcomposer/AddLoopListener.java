/*
 * Click handler for the add-loop item of the options menu: it hides the menu and shows a short
 * only_full toast instead of adding a loop.
 */
package com.lanravio.songcomposer;

import android.view.View;
import android.widget.Toast;

import com.loops.R;

final class AddLoopListener implements View.OnClickListener {
	
	final OptionsMenu menu;
	final ComposerMainActivity activity;
	
	AddLoopListener(OptionsMenu menu, ComposerMainActivity activity) {
		this.menu = menu;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		menu.hide();
		Toast.makeText(activity, R.string.only_full, Toast.LENGTH_SHORT).show();
	}
}
