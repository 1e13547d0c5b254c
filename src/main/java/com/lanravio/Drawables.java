/*
 * Keeps one shared instance of each image the views draw, loaded once from resources. Every field
 * stays null until load runs, which ComposerMainActivity does in onCreate before any view is
 * inflated.
 */
package com.lanravio;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.loops.R;

/**
 * The images the views stamp onto their canvases: each is shared, and a caller sets its bounds
 * right before drawing it.
 */
public final class Drawables {
    public static Drawable selected;
    public static Drawable alternate;
    public static Drawable normal;
    public static Drawable flat;
    public static Drawable sharp;
    public static Drawable stepMarker;
    public static Drawable highlightedMarker;
    public static Drawable cell;
    public static Drawable addIcon;

    private Drawables() {
    }

    /**
     * Each call replaces all nine fields with newly fetched drawables, so bounds set on the old
     * ones are not carried over.
     */
    public static void load(final Resources resources) {
        selected = resources.getDrawable(R.drawable.key_selected);
        alternate = resources.getDrawable(R.drawable.key_alternate);
        normal = resources.getDrawable(R.drawable.key_normal);
        flat = resources.getDrawable(R.drawable.flat);
        sharp = resources.getDrawable(R.drawable.sharp);
        stepMarker = resources.getDrawable(R.drawable.step_marker);
        highlightedMarker = resources.getDrawable(R.drawable.step_marker_highlighted);
        cell = resources.getDrawable(R.drawable.cell);
        addIcon = resources.getDrawable(R.drawable.add_icon);
    }
}
