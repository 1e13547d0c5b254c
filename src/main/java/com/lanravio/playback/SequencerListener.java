package com.lanravio.playback;

/**
 * Receives playback start, stop and each step index from the playback Sequencer.
 */
public interface SequencerListener {
	public void onTick(int beat);
	public void onStop();
	public void onStart();
}
