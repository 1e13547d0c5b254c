/*
 * Start/stop item of the options menu: it hides the menu first, then calls start on the playback
 * Sequencer depending on its state.
 */
package com.lanravio.songcomposer;

import android.view.View;

final class StartStopListener implements View.OnClickListener {
	
	final OptionsMenu menu;
	final ComposerMainActivity activity;
	
	StartStopListener(OptionsMenu menu, ComposerMainActivity activity) {
		this.menu = menu;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		menu.hide();
		
		if (com.lanravio.playback.Sequencer.getInstance().isPlaying()) {
			com.lanravio.playback.Sequencer.getInstance().start();
		} else if (activity.tryConsumePlayback()) {
			com.lanravio.playback.Sequencer.getInstance().start();
		}
	}
}
