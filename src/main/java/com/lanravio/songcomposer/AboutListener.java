/*
 * Click handler for an options menu item: it hides the menu, then asks the activity to show its
 * managed dialog with id 1.
 */
package com.lanravio.songcomposer;

import android.view.View;

final class AboutListener implements View.OnClickListener {
	
	final OptionsMenu menu;
	final ComposerMainActivity activity;
	
	AboutListener(OptionsMenu menu, ComposerMainActivity activity) {
		this.menu = menu;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		menu.hide();
		activity.showDialog(1);
	}
}
