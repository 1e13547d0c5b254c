/*
 * Holds one instrument's part within a track as a grid of Step objects, 32 positions by 7 or 8
 * rows, and turns one column of that grid into sound calls. The editing methods (toggleStep,
 * setStep, cycleStep, fillEvery, clearRow, clear) only change Step flags, and playColumn later
 * reads those flags when Track.onTick passes it a column. Every sound's volume is this channel's
 * volume times the owning track's master channel volume; the master is itself a Channel built with
 * a null instrument. The string setters accept numeric strings where 1 means true or a volume
 * percentage.
 */
package com.lanravio.track;

import com.lanravio.playback.SoundManager;

/**
 * Represents a set of notes for the same instrument in a single track.
 */
public final class Channel
        implements Comparable<Channel> {
    /**
     * Owning track; playColumn reads its master channel's volume for every step it plays.
     */
    final Track track;
    /**
     * Indexed [position][pitch]: 32 positions by getRowCount rows, 7 for drums and 8 otherwise.
     */
    private final Step steps[][];
    /**
     * Decides the row count, the sampling mode and the sort order; it is null for a track's master
     * channel.
     */
    private final Instrument instrument;
    private float volume = 1.0f;

    /**
     * When volume is reset, it just defaults to the instrument's original volume.
     */
    private float defaultVolume = 1.0f;
    private boolean muted = false;
    /**
     * Only stored and reported by this class; no method here refuses an edit when it is set.
     */
    private boolean locked = false;

    public Channel(final Track track, final Instrument instrument) {
        this.track = track;
        this.instrument = instrument;
        // 32 positions, one row per pitch
        this.steps = new Step[32][getRowCount()];

        for (int i = 0; i < 32; i++) {
            for (int j = 0; j < getRowCount(); j++) {
                this.steps[i][j] = new Step(track, i, j, Accidental.NONE);
            }
        }

        // A master channel has no instrument, so it keeps 1.0 as both its default and its current
        // volume.
        if (instrument != null) {
            defaultVolume = instrument.getVolume();
        }

        this.volume = defaultVolume;
    }

    public final Instrument getInstrument() {
        return instrument;
    }

    public final void setVolume(final float volume) {
        this.volume = volume;
    }

    /**
     * Arguments are pitch then position, the reverse of getStep; toggling also resets the
     * accidental to NONE.
     */
    public final void toggleStep(final int pitch, final int position) {
        steps[position][pitch].toggle();
    }

    /**
     * Always switches the step on with the given accidental, whereas toggleStep flips the state
     * and clears the accidental.
     */
    public final void setStep(final int pitch,
                              final int position,
                              final Accidental accidental) {
        steps[position][pitch].setOn(true);
        steps[position][pitch].setAccidental(accidental);
    }

    public final void setMuted(final String muted) {
        // Only a string that parses to 1 mutes; null or any other number unmutes, and a
        // non-numeric string throws NumberFormatException.
        this.muted = (muted != null && Integer.parseInt(muted) == 1);
    }

    public final void setLocked(final boolean locked) {
        this.locked = locked;
    }

    /**
     * Plays every step that is on in one column and reports whether any sound started, which Track
     * uses to notify the mixer. A muted channel plays nothing and returns false; column must be
     * within 0..31.
     */
    public final boolean playColumn(final int column) {
        boolean played = false;

        if (!muted) {
            for (int i = 0, rowCount = getRowCount(); i < rowCount; i++) {
                if (steps[column][i].on) {
                    final Step step = steps[column][i];

                    // Single-resource instruments are pitched: the row maps to the value passed to
                    // playWithPitch, top row 0 giving 12 and bottom row 7 giving 0, and an
                    // accidental moves it by one, e.g. row 2 with SHARP plays 9 + 1 = 10.
                    if (instrument.isSingle()) {
                        int basePitch;

                        switch (step.pitch) {
                            case 0:
                                basePitch = 12;
                                break;
                            case 1:
                                basePitch = 11;
                                break;
                            case 2:
                                basePitch = 9;
                                break;
                            case 3:
                                basePitch = 7;
                                break;
                            case 4:
                                basePitch = 5;
                                break;
                            case 5:
                                basePitch = 4;
                                break;
                            case 6:
                                basePitch = 2;
                                break;
                            case 7:
                                basePitch = 0;
                                break;
                            default:
                                basePitch = 0;
                                break;
                        }

                        if (step.accidental == Accidental.FLAT) {
                            basePitch--;
                        } else if (step.accidental == Accidental.SHARP) {
                            basePitch++;
                        }

                        SoundManager.getInstance().playWithPitch(
                                basePitch, instrument, volume * track.master.volume);
                    } else {
                        // Multi-sample instruments play the sample whose index equals the row, so
                        // the sample count must cover getRowCount. Here accidentals scale volume
                        // instead: flat 0.4 times, sharp 1.8 times, e.g. 0.5 × 1.0 × 1.8 = 0.9.
                        if (step.getAccidental() == Accidental.FLAT) {
                            SoundManager.getInstance().playSample(
                                    i, instrument, 0.4f * volume * track.master.volume);
                        } else if (step.getAccidental() == Accidental.SHARP) {
                            SoundManager.getInstance().playSample(
                                    i, instrument, 1.8f * volume * track.master.volume);
                        } else {
                            SoundManager.getInstance().playSample(i, instrument, volume * track.master.volume);
                        }
                    }

                    played = true;
                }
            }
        }

        return played;
    }

    /**
     * DRUMS has 7 samples, so its channel has 7 rows; every other instrument, and the null master,
     * gets 8.
     */
    public final int getRowCount() {
        return (instrument == Instrument.DRUMS) ? 7 : 8;
    }

    public final Step getStep(final int position, final int pitch) {
        return steps[position][pitch];
    }

    /**
     * Switches off one row and resets its accidentals across all 32 positions; pitch must be below
     * getRowCount.
     */
    public final void clearRow(final int pitch) {
        for (int i = 0; i < 32; i++) {
            steps[i][pitch].clear();
        }
    }

    public final void setMuted(final boolean muted) {
        this.muted = muted;
    }

    public final float getVolume() {
        return volume;
    }

    public final void setLocked(final String locked) {
        this.locked = (locked != null && Integer.parseInt(locked) == 1);
    }

    /**
     * Turns on each position divisible by every and turns off the rest, up to Sequencer.length's
     * step count; e.g. every 4 over 16 steps sets 0, 4, 8 and 12. Positions past that count are
     * left alone. Sequencer.length must be set, its step count must not exceed 32, and every of 0
     * throws ArithmeticException.
     */
    public void fillEvery(final int pitch, final int every) {
        for (int i = 0; i < Sequencer.length.getSteps(); i++) {
            steps[i][pitch].setOn(i % every == 0);
            steps[i][pitch].setAccidental(Accidental.NONE);
        }
    }

    /**
     * Takes a percentage of the default volume, e.g. "50" with default 0.5 gives 50 × 0.5 / 100 =
     * 0.25; null restores the default.
     */
    public void setVolume(final String newVolume) {
        if (newVolume == null) {
            volume = defaultVolume;
        } else {
            volume = Integer.parseInt(newVolume) * defaultVolume / 100f;
        }
    }

    @Override
    public final int compareTo(final Channel o) {
        // Sorts by the instrument's order value, so Track.sortChannels puts DRUMS (order 0) first;
        // both channels need a non-null instrument.
        return this.instrument.getOrder() - o.instrument.getOrder();
    }

    /**
     * Inverse of setVolume(String): 0.25 over a default of 0.5 gives 50, and the cast truncates
     * any fraction.
     */
    public final int getVolumePercent() {
        return (int) (100f * (volume / defaultVolume));
    }

    /**
     * Cycles a step off, then on, sharp, flat and back to off. Switching on keeps the step's
     * current accidental, which every path in this class that switches a step off resets to NONE.
     */
    public void cycleStep(final int pitch, final int position) {
        final Step step = getStep(position, pitch);

        if (!step.isOn()) {
            step.setOn(true);
        } else {
            switch (step.getAccidental()) {
                case NONE:
                    step.setAccidental(Accidental.SHARP);
                    break;
                case SHARP:
                    step.setAccidental(Accidental.FLAT);
                    break;
                case FLAT:
                    step.setAccidental(Accidental.NONE);
                    step.setOn(false);
                    break;
            }
        }
    }

    /**
     * Resets every row at all 32 positions to off with no accidental; volume, mute and lock are
     * untouched.
     */
    public void clear() {
        for (int i = 0; i < 32; i++) {
            for (int j = 0, rowCount = getRowCount(); j < rowCount; j++) {
                steps[i][j].clear();
            }
        }
    }

    public void toggleMuted() {
        muted = !muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public float getDefaultVolume() {
        return defaultVolume;
    }

    public boolean isLocked() {
        return locked;
    }
}
