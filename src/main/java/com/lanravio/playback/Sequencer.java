/*
 * Drives playback timing as one shared instance: start() notifies listeners and schedules a
 * SequencerTask on a new Timer, and stop() cancels that timer, rewinds to step 0 and notifies
 * listeners. Ticks, stop() and the listener changes all lock this object.
 */
package com.lanravio.playback;

import com.lanravio.AppConfig;

import java.util.LinkedList;
import java.util.Timer;

public final class Sequencer {
	private static Sequencer instance;

	private boolean playing = false;
	
	/**
	 * Step index within the pattern; package-visible so SequencerTask can read and advance it.
	 */
	int currentBeat = 0; 
	
	final LinkedList<SequencerListener> listeners = new LinkedList<SequencerListener>();
	private Timer timer;

	private Sequencer() {
		// Singleton, use getInstance()
	}

	public static Sequencer getInstance() {
		if (Sequencer.instance == null) {
			Sequencer.instance = new Sequencer();
		}
		return Sequencer.instance;
	}

	/**
	 * Works as a toggle: a call while already playing stops playback instead.
	 */
	public final void start() {
		if (playing) {
			stop();
		} else {
			playing = true;
			SoundManager.getInstance().playClick();
			for (final SequencerListener listener : listeners) {
				listener.onStart();
			}
			// At 120 bpm the period is 60000 / 120 / 4 = 125 ms, computed with integer division.
			timer = new Timer();
			// Four steps per beat
			timer.schedule(new SequencerTask(this), 0, 60000 / AppConfig.bpm / 4);
		}
	}

	public final synchronized void addListener(final SequencerListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final synchronized void stop() {
		if (timer!=null) {
			timer.cancel();
		}
		playing = false;
		currentBeat = 0;
		for (final SequencerListener listener : listeners) {
			listener.onStop();
		}
	}

	public final boolean isPlaying() {
		return playing;
	}

	public final synchronized void clearListeners() {
		listeners.clear();
	}

	public final synchronized void reset() {
		// The timer is stopped first, or it would go on ticking with no instance left to stop it.
		stop();
		listeners.clear();
		instance = null;
	}
	
	public final void resetBeat(){
		currentBeat = 0;
	}
}
