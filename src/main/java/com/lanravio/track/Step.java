package com.lanravio.track;

/**
 * Represents the smallest unit of composition.
 * A step has a position (0-31) according to its place in the track, and a pitch (0-7),
 * according to its position in the grid.
 * <p/>
 * A step can be on or off; if on a sound is associated with it based on the instrument, pitch,
 * and accidental; if off, accidental is not considered.
 */
public final class Step {
    /**
     * Column in the track, 0-31, matching the first index of Channel's step array.
     */
    private final int position;
    final Track track;
    /**
     * Determines step's pitch, from 0 to 7.
     */
    final int pitch;

    /**
     * Indicates whether the step is on and will be played.
     */
    boolean on;

    /**
     * Specifies the current step accidental once the step is 'on'. For instruments built
     * from a single sound the accidental shifts the played pitch; for the others it changes
     * the playback volume.
     */
    Accidental accidental;

    public Step(final Track track,
                final int position,
                final int pitch,
                final Accidental accidental) {
        this.track = track;
        this.position = position;
        this.pitch = pitch;
        this.accidental = accidental;
    }

    /**
     * Resets both state and accidental, so a later setOn(true) starts from NONE.
     */
    public final void clear() {
        on = false;
        accidental = Accidental.NONE;
    }

    public final void setAccidental(final Accidental accidental) {
        this.accidental = accidental;
    }

    /**
     * Leaves the accidental unchanged; callers that need a known accidental set it as well.
     */
    public final void setOn(final boolean on) {
        this.on = on;
    }

    /**
     * Switching either way always drops the accidental.
     */
    public final void toggle() {
        on = !on;
        accidental = Accidental.NONE;
    }

    public final boolean isOn() {
        return on;
    }

    public final Accidental getAccidental() {
        return accidental;
    }

    public final int getPitch() {
        return pitch;
    }

    public final int getPosition() {
        return position;
    }
}
