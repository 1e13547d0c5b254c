/*
 * Switches a view's selected state as a Runnable posted to the UI thread. A lit run queues its own
 * unlit twin on the same view, so each flash turns itself off.
 */
package com.lanravio.mixer;

import android.view.View;

/**
 * Lights a channel's light, or puts it out; a lit light goes out again after a short flash.
 */
final class ChannelLight implements Runnable {
	private static final long FLASH_MILLIS = 100;

	final View light;
	final boolean lit;

	ChannelLight(final View light, final boolean lit) {
		this.light = light;
		this.lit = lit;
	}

	@Override
	public final void run() {
		light.setSelected(lit);
		if (lit) {
			// Only the lit instance reschedules, so the chain stops after one unlit run 100 ms
			// later. A second flash in that window is turned off by the earlier timer.
			light.postDelayed(new ChannelLight(light, false), FLASH_MILLIS);
		}
	}
}
