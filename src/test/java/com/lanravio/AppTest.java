/*
 * Base class for app tests run under Robolectric on a 480 x 320 dp landscape mdpi screen. startApp
 * resolves the launcher activity from the manifest, builds it and waits out the splash. The static
 * helpers stand in for user input and always idle the main looper afterwards, so queued UI work
 * has finished before a test checks anything. After each test, playback, sounds and the mixer flag
 * are reset, because they are static and would otherwise leak into the next test.
 */
package com.lanravio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import org.robolectric.RuntimeEnvironment;

import com.loops.R;
import com.lanravio.loopcomposer.LoopComposerActivity;
import com.lanravio.playback.SoundManager;
import com.lanravio.songcomposer.ComposerMainActivity;
import com.lanravio.songcomposer.dialogs.SplashDialog;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Starts the app as Android would, from its launcher activity, and gives the tests the user's
 * hands: keys, taps and the sounds played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public abstract class AppTest {

    /**
     * Set by startApp; holds the controller of whichever activity the launcher resolved.
     */
    protected ActivityController<? extends Activity> controller;

    /** The song composer, started from the launcher intent, with its splash finished. */
    protected ComposerMainActivity startApp() throws Exception {
        // Limiting the query to this package keeps other apps' launcher entries out of the
        // results.
        final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.loops");
        final List<ResolveInfo> found = RuntimeEnvironment.getApplication()
                .getPackageManager().queryIntentActivities(launcher, 0);
        final Class<? extends Activity> start = Class.forName(found.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, as a real launch would.
        controller = Robolectric.buildActivity(start, launcher).setup();
        // Polls for up to 100 x 50 ms = 5 s while the newest dialog is a showing splash, idling
        // the looper so its timers can fire.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() instanceof SplashDialog
                && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
        return (ComposerMainActivity) controller.get();
    }

    @After
    public void stopPlayback() {
        // Runs after every test: the clock is stopped before it is reset, then the sound pool is
        // released.
        com.lanravio.playback.Sequencer.getInstance().stop();
        com.lanravio.playback.Sequencer.getInstance().reset();
        SoundManager.getInstance().release();
        // A static that stays true would let a later test see the mixer as showing.
        com.lanravio.mixer.MixerActivity.isShowing = false;
    }

    /** Edits the loop at the given row through the loop tab's popup, as a user would. */
    protected static LoopComposerActivity editLoop(final ComposerMainActivity activity, final int row) {
        // Taps near the left edge at the vertical center of the row, taking rows as one eighth of
        // the screen high: at 320 px, row 0 is hit at y = 20.
        tap(activity.findViewById(R.id.loops_tab), 10, (row + 0.5f) * (AppConfig.screenHeight / 8));
        final ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        // The popup's second item is taken as the edit action.
        items.getChildAt(1).performClick();
        return follow(activity, LoopComposerActivity.class);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started last, created and shown. */
    protected static <T extends Activity> T follow(final Activity from, final Class<T> type) {
        // Takes the latest intent from the source activity and builds the target from it, as the
        // system would.
        final Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the view's animation to its end, as the frames of a device would. */
    protected static void finishAnimation(final View view) {
        final Animation animation = view.getAnimation();
        if (animation != null) {
            final long now = AnimationUtils.currentAnimationTimeMillis();
            // The first call at the current time starts the animation; the second, 10 s later,
            // runs it past any normal duration to its end state.
            animation.getTransformation(now, new Transformation());
            animation.getTransformation(now + 10000, new Transformation());
        }
        idle();
    }

    protected static void pressKey(final Activity activity, final int keyCode) {
        final View decor = activity.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /** A touch from (x, y) to (x, upY) that lasts the given time. */
    protected static void touch(final View view, final float x, final float y, final float upY,
            final long millis) {
        final long down = SystemClock.uptimeMillis();
        // Both events share one down time; the up time is later by millis, so a long press can be
        // timed through this parameter.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, x, upY, 0));
        idle();
    }

    protected static void tap(final View view, final float x, final float y) {
        // 50 ms is short enough to count as a tap and not a long press.
        touch(view, x, y, y, 50);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static SoundPool soundPool() throws Exception {
        // The pool is private, so it is read by reflection to let tests inspect the sounds played.
        final Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(SoundManager.getInstance());
    }
}
