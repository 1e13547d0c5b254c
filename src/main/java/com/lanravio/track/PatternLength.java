package com.lanravio.track;

/**
 * Holds possible length for the sequencer, which determines visible steps,
 * and how many steps are repeated as the main loop plays.
 */
public enum PatternLength {
    ThreeQuarters("12", 0, 12),     // 12 steps
    FourQuarters("16", 1, 16),      // 16 steps
    ThirtyTwo("32", 2, 32),       // 32 steps
    Custom("Custom", 3, 16);        // options open to the user

    private final int id;
    private final String label;
    private int steps;

    PatternLength(final String label, final int id, final int steps) {
        this.label = label;
        this.id = id;
        this.steps = steps;
    }

    /**
     * Gets a length for its unique id.
     *
     * @param id
     * @return length or null if not found.
     */
    public static PatternLength fromId(final int id) {
        // Matches the stored id, not the ordinal; an unknown id gives null.
        for (final PatternLength length : values()) {
            if (length.id == id) {
                return length;
            }
        }

        return null;
    }

    public final String getLabel() {
        return label;
    }

    public final int getId() {
        return id;
    }

    /**
     * Only Custom can change its length, and other lengths ignore the call. Enum constants are
     * shared, so the new value applies everywhere Custom is used.
     */
    public final void setSteps(int steps) {
        if (this == Custom) {
            this.steps = steps;
        }
    }

    public final int getSteps() {
        return steps;
    }
}
