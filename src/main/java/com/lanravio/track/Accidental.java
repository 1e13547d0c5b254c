package com.lanravio.track;

/**
 * Represents the possible accidentals that can be applied to a step.
 */
public enum Accidental {
    /**
     * NONE is the value Step restores on clear and toggle.
     */
    SHARP, FLAT, NONE
}
