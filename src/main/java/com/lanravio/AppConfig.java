/*
 * Holds the app's global settings as static fields that any class reads directly, with no
 * instances. init fills the name, the version and every screen-derived size from one activity.
 * layout then derives the two grid widths from the song's step count and pattern length. Because
 * layout reads cellWidth, minWidth and screenScale, init must run before it, and both must run
 * again if the screen or the song changes.
 */
package com.lanravio;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.loops.R;
import com.lanravio.track.Sequencer;

/**
 * Application-wide settings: the tempo, the app's name and version, and the sizes and typefaces
 * that the views draw with. The sizes come from the real display metrics, so the screens lay out
 * on any screen size.
 */
public final class AppConfig {
    /**
     * Tempo in beats per minute; ComposerMainActivity sets it back to 120 each time it is created.
     */
    public static int bpm = 120;

    public static String appName;
    public static String appTitle;
    public static String appVersion;
    public static String versionName;
    public static int versionCode;

    public static int screenWidth;
    public static int screenHeight;
    /**
     * Screen size against the 480 x 320 screen the layouts were drawn for.
     */
    public static float screenScale;
    public static float scale;
    public static float density;

    /**
     * Song composer: the loops tab is gridOffset (= tabWidth) wide and the song grid to its right
     * has one cellWidth column per song step.
     */
    public static int gridOffset;
    public static int cellWidth;
    public static int tabWidth;
    public static int tableWidth;

    /**
     * Loop composer: the tracks tab is viewportWidth wide; the pattern grid is width by height
     * with a band of step markers markerHeight high at its bottom, and scrolls once it is wider
     * than the minWidth left beside the tab. contentWidth is the whole screen the scroll
     * thumbnail maps.
     */
    public static int width;
    public static int height;
    public static int minWidth;
    public static int contentWidth;
    public static int viewportWidth;
    public static int markerHeight;

    public static float textSize;
    public static float labelTextSize;
    public static float keyLabelTextSize;
    public static float labelBaseline;
    public static float accidentalMargin;
    public static float accidentalSize;
    public static int sharpThreshold;

    public static Typeface typeface = Typeface.DEFAULT;
    public static Typeface boldTypeface = Typeface.DEFAULT_BOLD;
    public static Typeface menuTypeface = Typeface.DEFAULT_BOLD;
    public static Typeface titleTypeface = Typeface.DEFAULT_BOLD;
    public static Typeface regularTypeface = Typeface.DEFAULT;
    public static Typeface textTypeface = Typeface.SANS_SERIF;

    private AppConfig() {
    }

    /**
     * Reads the app's name and version and the display metrics of the activity.
     */
    public static void init(final Activity activity) {
        appName = activity.getString(R.string.app_name);
        appTitle = appName;
        try {
            final PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, the version name becomes empty and versionCode keeps
            // whatever it held before, zero on a first run.
            versionName = "";
        }
        appVersion = versionName;

        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        // The smaller ratio wins so both axes fit: an 800 x 480 screen gives min(1.667, 1.5) =
        // 1.5.
        screenScale = Math.min(screenWidth / 480f, screenHeight / 320f);
        // Text sizes follow the height alone, so on 800 x 480 they are 1.5 times their base sizes.
        scale = screenHeight / 320f;

        tabWidth = screenWidth / 6;
        gridOffset = tabWidth;
        // Clamped to at least 1 px so a tiny screen still has columns; at scale 1.5 each song step
        // is 60 px.
        cellWidth = Math.max(1, (int) (40 * screenScale));

        viewportWidth = screenWidth / 8;
        contentWidth = screenWidth;
        // On an 800 px wide screen this is 800 - 100 = 700 px.
        minWidth = screenWidth - viewportWidth;
        height = screenHeight;
        markerHeight = screenHeight / 16;

        textSize = 20 * scale;
        labelTextSize = 18 * scale;
        keyLabelTextSize = 12 * scale;
        labelBaseline = 4 * scale;
        accidentalMargin = 2 * scale;
        accidentalSize = 10 * scale;
        // Truncated to whole pixels, so 20 * 1.5 gives 30.
        sharpThreshold = (int) (20 * scale);
    }

    /**
     * Sizes that follow the song: the song grid's width and the loop composer's grid width,
     * which gives each pattern step at least a 30 px wide column at the 480 x 320 scale.
     */
    public static void layout() {
        // Reads Sequencer.stepCount, so the song's step count must be current before this runs; 16
        // steps of 60 px give 960 px.
        tableWidth = Sequencer.stepCount * cellWidth;
        // If getSteps() returns 16 at screenScale 1.5, the pattern needs 720 px, more than a
        // minWidth of 700, so the grid is 720 wide and scrolls; a shorter pattern is padded out to
        // minWidth.
        width = Math.max(minWidth, (int) (Sequencer.length.getSteps() * 30 * screenScale));
    }
}
