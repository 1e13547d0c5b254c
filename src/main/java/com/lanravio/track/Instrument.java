/*
 * Enumerates every instrument a channel can use, each with a persistent id, name and description
 * string resources, a default volume and a sort order. A constant built from one raw resource is
 * pitched at playback, while one built from a resource array plays one sample per grid row, so its
 * array length matches the row count Channel gives it: 7 for DRUMS and 8 otherwise. For array
 * instruments loadSounds stores the SoundPool ids in loadedIds in the same order as resourceIds,
 * and getLoadedId reads them back. A single instrument's SoundPool id comes in through setSoundId,
 * and because constants are shared, every channel using one instrument shares its loaded ids.
 */
package com.lanravio.track;

import android.content.Context;
import android.media.SoundPool;

import com.loops.R;

public enum Instrument {
    /**
     * Arguments are id, name string, description string, default volume, resource or resources,
     * and sort order; ids are unique and are what fromId looks up.
     */
    DRUMS(1, R.string.channel_drums, R.string.channel_drums_background, 0.5f, new int[] {R.raw.crash,
            R.raw.hihatclosed,
            R.raw.hihatopen,
            R.raw.hightom,
            R.raw.lowtom,
            R.raw.snare,
            R.raw.kick}, 0),
    DRUMS2(14, R.string.channel_drums2, R.string.channel_drums2_background, 0.2f, new int[] {R.raw.afx1,
            R.raw.afx2,
            R.raw.afx3,
            R.raw.afx4,
            R.raw.afx5,
            R.raw.afx6,
            R.raw.afx7,
            R.raw.afx8}, 1),
    BASS(2, R.string.channel_bass_guitar, R.string.channel_bass_guitar_background, 0.5f, R.raw.bass, 2),
    BASS2(15, R.string.channel_bass_guitar2, R.string.channel_bass_guitar2_background, 0.7f, R.raw.bass2, 3),
    BASS3(16, R.string.channel_bass_guitar3, R.string.channel_bass_guitar3_background, 0.5f, R.raw.bass3, 4),
    PIANO(0, R.string.channel_piano, R.string.channel_piano_background, 0.1f, R.raw.piano, 5),
    FX(3, R.string.channel_sound_effects, R.string.channel_sound_effects_background, 0.1f, new int[] {R.raw.fx1,
            R.raw.fx2,
            R.raw.fx3,
            R.raw.fx4,
            R.raw.fx5,
            R.raw.fx6,
            R.raw.fx7,
            R.raw.fx8}, 6),
    FX2(4, R.string.channel_sound_effects2, R.string.channel_sound_effects2_background, 0.1f, new int[] {R.raw.tfx8,
            R.raw.tfx1,
            R.raw.tfx2,
            R.raw.tfx3,
            R.raw.tfx4,
            R.raw.tfx5,
            R.raw.tfx6,
            R.raw.tfx7}, 7),
    FLUTE(5, R.string.channel_flute, R.string.channel_flute_background, 0.1f, R.raw.flute, 8),
    XYLOPHONE(6, R.string.channel_xylophone, R.string.channel_xylophone_background, 0.2f, R.raw.xylophone, 9),
    BANJO(7, R.string.channel_banjo, R.string.channel_banjo_background, 0.1f, R.raw.banjo, 10),
    HARMONICA(8, R.string.channel_harmonica, R.string.channel_harmonica_background, 0.1f, R.raw.harmonica, 11),
    TRUMPET(9, R.string.channel_trumpet, R.string.channel_trumpet_background, 0.1f, R.raw.trumpet, 12),
    OCARINA(10, R.string.channel_ocarina, R.string.channel_ocarina_background, 0.2f, R.raw.ocarina, 13),
    HARP(11, R.string.channel_harpsichord, R.string.channel_harpsichord_background, 0.1f, R.raw.harpsichord, 14),
    CHOIR(12, R.string.channel_choir, R.string.channel_choir_background, 0.1f, R.raw.choir, 15),
    CHOIR2(13, R.string.channel_choir2, R.string.channel_choir2_background, 0.2f, R.raw.choir2, 16),
    STRINGS(17, R.string.channel_strings, R.string.channel_strings_background, 0.1f, R.raw.strings, 17);

    /**
     * String ID for channel instrument name.
     */
    private final int nameRes;

    /**
     * String ID for channel instrument description for background usage.
     */
    private final int descRes;

    /**
     * Determines if an instrument will be created from a set of resources, or from a single one.
     */
    private boolean single;

    /**
     * The id that uniquely identifies this instrument.
     */
    private final int id;

    /**
     * Array of ids for the resources when instrument is multiple.
     */
    private int[] resourceIds = new int[0];

    /**
     * Id of the resource for when instrument is single.
     */
    private int resource;

    /**
     * Id for the sound as loaded by the sound pool.
     */
    private int soundId;

    /**
     * Same as the resource ID, but assigned by the SoundPool when loading them into memory.
     */
    private int[] loadedIds;

    /**
     * Default channel volume, which Channel treats as the 100% point for percentage volumes.
     */
    private final float volume;

    /**
     * Sort key used by Channel.compareTo; lower values come first.
     */
    private final int order;

    /**
     * Base constructor that both resource-specific constructors delegate to before setting the
     * sampling mode.
     */
    Instrument(final int id, final int nameRes, final int descRes, float volume, final int order) {
        this.id = id;
        this.nameRes = nameRes;
        this.descRes = descRes;
        this.volume = volume;
        this.order = order;
    }

    Instrument(final int id, final int nameRes, final int descRes, float volume, int resource, final int order) {
        this(id, nameRes, descRes, volume, order);

        single = true;
        this.resource = resource;
    }

    /**
     * loadedIds is sized to the resource array here; single instruments never allocate it, so
     * getLoadedId only works for array instruments.
     */
    Instrument(final int id, final int nameRes, final int descRes, float volume, final int[] resourceIds, final int order) {
        this(id, nameRes, descRes, volume, order);

        single = false;
        this.resourceIds = resourceIds;
        loadedIds = new int[resourceIds.length];
    }

    /**
     * Gets an instrument by its unique id.
     *
     * @param id
     * @return instrument or null if not found.
     */
    public static Instrument fromId(final int id) {
        // Linear scan over all constants; an unknown id yields null, which callers must check.
        for (final Instrument instrument : values()) {
            if (instrument.id == id) {
                return instrument;
            }
        }

        return null;
    }

    public final int getId() {
        return id;
    }

    public final void setSoundId(final int soundId) {
        this.soundId = soundId;
    }

    /**
     * Unloads whichever ids this mode holds: soundId for a single instrument, each loadedIds entry
     * otherwise. A null pool does nothing.
     */
    public final void unloadSounds(final SoundPool soundPool) {
        if (soundPool != null) {
            if (single) {
                soundPool.unload(soundId);
            } else {
                for (int i = 0; i < resourceIds.length; i++) {
                    soundPool.unload(loadedIds[i]);
                }
            }
        }
    }

    /**
     * For single instruments resourceIds is empty, so this loads nothing; their id arrives through
     * setSoundId instead.
     */
    public final void loadSounds(final SoundPool soundPool, final Context context) {
        if (soundPool != null) {
            for (int i = 0; i < resourceIds.length; i++) {
                // load all the sounds for this instrument and keep track of loaded ids
                loadedIds[i] = soundPool.load(
                        context,
                        resourceIds[i],
                        1);
            }
        }
    }

    public final int getNameRes() {
        return nameRes;
    }

    /**
     * Index is the channel row; valid only for array instruments and only after loadSounds has
     * run.
     */
    public final int getLoadedId(final int i) {
        return loadedIds[i];
    }

    public final int getDescRes() {
        return descRes;
    }

    public final boolean isSingle() {
        return single;
    }

    public final int getResource() {
        return resource;
    }

    public final int getSoundId() {
        return soundId;
    }

    public final float getVolume() {
        return volume;
    }

    public final int getOrder() {
        return order;
    }
}
