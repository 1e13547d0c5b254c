/*
 * Tempo item of the options menu: it hides the menu and opens a new SettingsDialog on the activity
 * on each click.
 */
package com.lanravio.songcomposer;

import android.view.View;

import com.lanravio.songcomposer.dialogs.SettingsDialog;

final class TempoListener implements View.OnClickListener {
	
	final OptionsMenu menu;
	final ComposerMainActivity activity;
	
	TempoListener(OptionsMenu menu, ComposerMainActivity activity) {
		this.menu = menu;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		menu.hide();
		new SettingsDialog(activity).show();
	}
}
