package com.lanravio.playback;

import android.os.Process;

import java.util.TimerTask;

final class SequencerTask extends TimerTask {
	final Sequencer sequencer;

	SequencerTask(final Sequencer sequencer) {
		this.sequencer = sequencer;
	}

	@Override
	public final void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
		// A tick holds the sequencer, so stop() and the listener changes wait until it ends.
		synchronized (sequencer) {
			// Clicks on even steps only, which is twice per beat.
			if (sequencer.currentBeat%2==0) {
				SoundManager.getInstance().playClick();	
			}
			for (final SequencerListener listener : sequencer.listeners) {
				listener.onTick(sequencer.currentBeat);
			}
			// Wraps to 0 after the last step of the pattern.
			sequencer.currentBeat = (sequencer.currentBeat + 1)
					% com.lanravio.track.Sequencer.length.getSteps();
		}
	}
	
	
}
