/*
 * Arranges tracks into a song: a boolean grid has one row per track, at most 8, and stepCount
 * columns, where stepCount is how many cells fit on screen. As a SequencerListener, onTick is
 * called for each pattern column and forwards it to each track whose cell at the current song
 * position is on. The position advances after the pattern's last column and returns to 0 on stop.
 * The constructor stores itself in a static instance, and length and stepCount are static as well,
 * read by Channel.fillEvery and resizeGrids.
 */
package com.lanravio.track;

import com.lanravio.AppConfig;
import com.lanravio.playback.SequencerListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Sequencer implements SequencerListener {
    /**
     * Current pattern length; onTick and Channel.fillEvery dereference it, so it must be set
     * before playback.
     */
    public static PatternLength length;
    public static int stepCount = 12;
    private static Sequencer instance;
    private final ArrayList<Track> tracks;
    /**
     * Row i belongs to tracks.get(i); addTrack and removeTrack keep the two lists aligned.
     */
    private ArrayList<ArrayList<Boolean>> grid;
    /**
     * Song column now playing, kept within 0..stepCount-1.
     */
    private int position = 0;

    public Sequencer() {
        this.tracks = new ArrayList<Track>();
        instance = this;
        reset();
    }

    public static Sequencer getInstance() {
        return instance;
    }

    public static int getStepCount() {
        return stepCount;
    }

    public final void reset() {
        this.grid = new ArrayList<ArrayList<Boolean>>();
        this.tracks.clear();

        // Integer division of the free screen width by the cell width, e.g. (800 - 80) / 60 = 12
        // columns. Rows need no resizing here because reset also discards them.
        stepCount = ((AppConfig.screenWidth - AppConfig.gridOffset) / AppConfig.cellWidth);
    }

    @Override
    public final void onTick(final int column) {
        final int size = tracks.size();

        for (int i = 0; i < size; i++) {
            // Uses the position from before the advance below, so every column of one pattern pass
            // plays the same song column.
            if (isStepOn(position, i)) {
                tracks.get(i).onTick(column);
            }
        }

        // length must be set before ticking. After the pattern's last column has played, the song
        // position advances, wrapping at stepCount, so the next column 0 uses the new position.
        if (column == length.getSteps() - 1) {
            position = (position + 1) % stepCount;
        }
    }

    public final boolean isStepOn(final int position, final int track) {
        // Only the upper bounds are checked: a negative index still throws, and rows shorter than
        // stepCount need resizeGrids first.
        if (position < stepCount && track < tracks.size()) {
            final ArrayList<Boolean> row = grid.get(track);
            return row.get(position);
        }
        return false;
    }

    public final boolean addTrack(final Track track) {
        if (tracks.size() < 8) {
            tracks.add(track);

            // add new row to grid
            final ArrayList<Boolean> row = new ArrayList<Boolean>();

            for (int i = 0; i < Sequencer.stepCount; i++) {
                row.add(false);
            }

            grid.add(row);

            return true;
        }

        return false;
    }

    public final Track getTrack(final int i) {
        return tracks.get(i);
    }

    @Override
    public final void onStop() {
        position = 0;
    }

    public final void toggleStep(final int position, final int track) {
        if (position < stepCount && track < tracks.size()) {
            final boolean isOn = grid.get(track).get(position);
            grid.get(track).set(position, !isOn);
        }
    }

    @Override
    public final void onStart() {

    }

    public final void setStepOn(final int track, final int step) {
        grid.get(track).set(step, true);
    }

    public final boolean removeTrack(final int index) {
        // The last remaining track cannot be removed; otherwise its sounds are released before
        // both lists drop the same index.
        if (tracks.size() == 1) {
            return false;
        }

        tracks.get(index).releaseSounds();

        tracks.remove(index);
        grid.remove(index);

        return true;
    }

    public final int getTrackCount() {
        return tracks.size();
    }

    public final void movePosition(final int positions) {
        // Clamped to the grid, e.g. position 10 moved by +5 with stepCount 12 ends at 11.
        position += positions;

        if (position <= 0) {
            position = 0;
        }

        if (position > stepCount - 1) {
            position = stepCount - 1;
        }
    }

    public List<Track> getTracks() {
        return tracks;
    }

    /**
     * Ensure all grids are the same size as current step count.
     */
    public void resizeGrids() {
        // Pads rows with false or trims their tail after stepCount changes, so isStepOn and
        // toggleStep stay in range.
        final Iterator<ArrayList<Boolean>> rows = grid.iterator();

        while (rows.hasNext()) {
            final ArrayList<Boolean> row = rows.next();
            if (row.size() != Sequencer.stepCount) {

                while (row.size() > Sequencer.stepCount) {
                    row.remove(row.size() - 1);
                }

                while (row.size() < Sequencer.stepCount) {
                    row.add(false);
                }

            }
        }
    }
}
