/*
 * Wraps one SoundPool shared through getInstance(), loading instrument sounds with reference
 * counts and playing them by note, by pitch or as a silent click. load() only loads sounds the
 * first time an instrument is requested, and unload() only frees them when the last request is
 * returned. reset() replaces the pool and forgets all counts, so instruments must be loaded again
 * afterwards.
 */
package com.lanravio.playback;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.lanravio.track.Instrument;

import java.util.HashMap;

public final class SoundManager {
	private SoundPool soundPool;
	public static SoundManager instance;
	private Context context;
	
	/**
	 * Number of outstanding load() calls per instrument; an instrument is absent once its sounds
	 * have been freed.
	 */
	private final HashMap<Instrument, Integer> loadCounts = new HashMap<Instrument, Integer>();
	
	private static final float pitchTable[] = { -0.62f, -0.5f, -0.47027f,
			-0.43877f, -0.4054f, -0.37004f, -0.33258f, -0.29289f, -0.25085f,
			-0.2063f, -0.1591f, -0.1091f, -0.05613f, 0.0f, 0.05946f, 0.12246f,
			0.18921f, 0.25992f, 0.33484f, 0.41421f, 0.49831f, 0.5874f, 0.68179f,
			0.7818f, 0.88775f, 1.0f, 1.12246f };

	public SoundManager() {
		initSoundPool();
	}
	
	public final void setContext(final Context context) {
		this.context = context;
	}
	
	public static SoundManager getInstance() {
		if (SoundManager.instance == null) {
			SoundManager.instance = new SoundManager();
		}
		return SoundManager.instance;
	}
	
	private void initSoundPool(){
		soundPool = new SoundPool(24, AudioManager.STREAM_MUSIC, 0);
		loadCounts.clear();
	}
	
	/**
	 * Needs setContext() first, because the context is passed on to the pool's load.
	 */
	public final void load(final Instrument instrument) {
		final Integer count = loadCounts.get(instrument);
		if (count == null) {
			if (soundPool != null) {
				if (instrument.isSingle()) {
					instrument.setSoundId(soundPool.load(context, instrument
							.getResource(), 1));
				} else {
					instrument.loadSounds(soundPool, context);
				}
			}
			loadCounts.put(instrument, 1);
		} else {
			// Instrument already loaded
			loadCounts.put(instrument, count + 1);
		}
	}
	
	public final void unload(final Instrument instrument) {
		final Integer count = loadCounts.get(instrument);
		if (count != null) {
			if (count == 1) {
				instrument.unloadSounds(soundPool);
				loadCounts.remove(instrument);
			} else {
				loadCounts.put(instrument, count - 1);
			}
		}
	}

	public final void playSample(final int note, final Instrument instrument,
			final float volume) {
		soundPool.play(instrument.getLoadedId(note), volume,
				volume, (int) (100 * volume), 0, 1);
	}

	public final void playWithPitch(final int note,
			final Instrument instrument, final float volume) {
		// Bass indexes the table from note + 1 and other instruments from note + 13, and the
		// playback rate is 1 plus that entry; note 0 on a non-bass instrument reads index 13,
		// which holds 0.0, so it plays at rate 1.0. Notes must keep the index within the 27
		// entries.
		final int pitchTableIndex = instrument == Instrument.BASS ? (note + 1)
				: (note + 13);

		soundPool.play(instrument.getSoundId(), volume,
				volume, (int) (volume * 100), 0,
				1.0f + pitchTable[pitchTableIndex]);
	}

	public final void playClick() {
		// Silent sound, played to keep the sound pool active
		soundPool.play(
				Instrument.DRUMS.getLoadedId(1), 0.0f, 0.0f, 1, 0, 1);
	}

	public final void release() {
		soundPool.release();
		soundPool = null;
		instance = null;
		context = null;
		System.gc();
	}

	public final void reset() {
		soundPool.release();
		initSoundPool();
	}
}
