/*
 * Drives song playback through the playback clock, the Sequencer in this package, which is
 * separate from the song model com.lanravio.track.Sequencer. Most tests step the clock by hand by
 * running SequencerTask once per step, so every sound lands in the shadow sound pool on the test
 * thread. Other tests start the clock's real timer and wait for it with latches and sleeps.
 * Private fields such as the song table's activeColumn and a grid's highlightedSteps are read
 * through reflection. State lives in the two singletons, so a test sets up its loops and listeners
 * before it ticks.
 */
package com.lanravio.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.SeekBar;

import com.loops.R;
import com.lanravio.AppConfig;
import com.lanravio.AppTest;
import com.lanravio.loopcomposer.LoopComposerActivity;
import com.lanravio.loopcomposer.PatternGridView;
import com.lanravio.songcomposer.ComposerMainActivity;
import com.lanravio.track.Accidental;
import com.lanravio.track.Channel;
import com.lanravio.track.Instrument;
import com.lanravio.track.Track;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PlaybackTest extends AppTest {

    private ComposerMainActivity activity;

    /**
     * The song model: its loops and which loop plays at which song step.
     */
    private com.lanravio.track.Sequencer song() {
        return com.lanravio.track.Sequencer.getInstance();
    }

    /**
     * The playback clock that ticks steps and notifies its listeners.
     */
    private static Sequencer clock() {
        return Sequencer.getInstance();
    }

    /** One step of the clock, as its timer runs it. */
    private static void tick(final int steps) {
        // Each run is one step carried out synchronously on the test thread, with no timer
        // involved.
        for (int i = 0; i < steps; i++) {
            new SequencerTask(clock()).run();
        }
    }

    private static List<ShadowSoundPool.Playback> played(final int resource) throws Exception {
        return shadowOf(soundPool()).getResourcePlaybacks(resource);
    }

    /**
     * getDeclaredField only looks at the object's own class, so the field must be declared there
     * and not in a superclass.
     */
    private static Object field(final Object owner, final String name) throws Exception {
        final Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Opens the options menu, clicks the item, and ends the menu's animation so the next step sees
     * it closed.
     */
    private void menu(final int item) {
        pressKey(activity, KeyEvent.KEYCODE_MENU);
        activity.findViewById(item).performClick();
        finishAnimation(activity.findViewById(R.id.options_menu));
    }

    /** Two loops: drums with a kick on step 0 at song step 0, a piano at song step 1. */
    private Channel twoLoops() {
        // Row 6 of the drums is the kick, so the drums play a kick on pattern step 0.
        song().getTrack(0).getChannel(0).setStep(6, 0, Accidental.NONE);
        final Track keys = new Track("Keys");
        song().addTrack(keys);
        keys.addInstrument(Instrument.PIANO);
        final Channel piano = keys.findChannel(Instrument.PIANO);
        // Row 7 of the piano plays at rate 1.0.
        piano.setStep(7, 0, Accidental.NONE);
        // toggleStep takes the song step, then the loop: loop 0 plays at song step 0 and loop 1 at
        // song step 1.
        song().toggleStep(0, 0);
        song().toggleStep(1, 1);
        return piano;
    }

    @Test
    public void startPlaysTheSongAndStopStopsIt() throws Exception {
        activity = startApp();
        twoLoops();
        // the first tick lasts long enough for the stop below to come in the middle of it
        final CountDownLatch ticking = new CountDownLatch(1);
        clock().addListener(new SequencerListener() {
            // Runs on the clock's thread. The 300 ms sleep keeps that first tick busy so the stop
            // click lands while it is running.
            public void onTick(final int beat) {
                ticking.countDown();
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
            }

            public void onStop() {
            }

            public void onStart() {
            }
        });
        menu(R.id.options_menu_start);
        assertTrue(clock().isPlaying());
        // Waits for the first tick to begin before stopping; a second click on the same item stops
        // playback.
        assertTrue(ticking.await(2, TimeUnit.SECONDS));
        menu(R.id.options_menu_start);
        // past the end of that tick
        Thread.sleep(400);
        assertFalse(clock().isPlaying());
        // Stopping sets the beat back to 0 even though a tick was still running when it came in.
        assertEquals(0, clock().currentBeat);
        // the drums' default volume times the loop's master volume
        assertEquals(0.5f, played(R.raw.kick).get(0).leftVolume, 0.001f);
    }

    @Test
    public void theSongStepAdvancesOncePerPatternAndWrapsAtTheSongLength() throws Exception {
        activity = startApp();
        // the piano's loop is at song step 1 only, so its last column plays at the end of that bar
        twoLoops().setStep(7, 15, Accidental.NONE);
        final Object table = activity.findViewById(R.id.main_table);
        // as start() does, without its timer
        for (final Object listener : clock().listeners) {
            ((SequencerListener) listener).onStart();
        }
        // Fifteen ticks play pattern steps 0 to 14 of song step 0. The kick sounds once, and the
        // piano stays silent because its loop is not on at song step 0.
        tick(15);
        assertEquals(1, played(R.raw.kick).size());
        assertTrue(played(R.raw.piano).isEmpty());
        tick(1);
        assertTrue(played(R.raw.piano).isEmpty());
        // The sixteenth tick ends the bar and moves the song to column 1 with no piano sound yet.
        // The seventeenth tick plays the piano's step 0 at rate 1.0, with no new kick because the
        // drums' loop is off at song step 1.
        assertEquals(1, field(table, "activeColumn"));
        tick(1);
        assertEquals(1, played(R.raw.piano).size());
        assertEquals(1.0f, played(R.raw.piano).get(0).rate, 0.001f);
        assertEquals(1, played(R.raw.kick).size());

        // With a song length of 2, the sixteen ticks run pattern steps 1 to 15 of column 1 and
        // then wrap to column 0, where step 0 gives the second kick.
        com.lanravio.track.Sequencer.stepCount = 2;
        activity.relayout();
        tick(16);
        assertEquals(2, played(R.raw.kick).size());
        assertEquals(0, field(table, "activeColumn"));

        // Stopping clears the active column to -1 and the beat to 0, so the next tick plays song
        // step 0, step 0, and gives the third kick.
        clock().stop();
        assertEquals(-1, field(table, "activeColumn"));
        assertEquals(0, clock().currentBeat);
        tick(1);
        assertEquals(3, played(R.raw.kick).size());
    }

    @Test
    public void aTempoChangeChangesTheTickPeriod() throws Exception {
        activity = startApp();
        // At 140 bpm the shortest tick gap is below 200 ms.
        assertTrue(minimumGap(140) < 200);
        menu(R.id.options_menu_tempo);
        ((SeekBar) latestDialog().findViewById(R.id.bpm_seekbar)).setProgress(0);
        latestDialog().findViewById(R.id.settings_ok_btn).performClick();
        assertEquals(60, AppConfig.bpm);
        assertTrue(minimumGap(AppConfig.bpm) >= 240);
    }

    /** The shortest time between the clock's first ticks at the given tempo, in ms. */
    private long minimumGap(final int bpm) throws Exception {
        // Sets the tempo directly before start, because the gap depends on AppConfig.bpm when the
        // timer starts.
        AppConfig.bpm = bpm;
        final List<Long> times = new ArrayList<Long>();
        clock().addListener(new SequencerListener() {
            public void onTick(final int beat) {
                synchronized (times) {
                    times.add(System.nanoTime());
                }
            }

            public void onStop() {
            }

            public void onStart() {
            }
        });
        clock().start();
        // Waits up to 200 times 20 ms, or four seconds, for five ticks.
        for (int i = 0; i < 200 && times.size() < 5; i++) {
            Thread.sleep(20);
        }
        clock().stop();
        clock().clearListeners();
        long gap = Long.MAX_VALUE;
        synchronized (times) {
            for (int i = 1; i < times.size(); i++) {
                // Nanoseconds are turned into whole milliseconds by integer division. With fewer
                // than two ticks the loop never runs and the result stays Long.MAX_VALUE.
                gap = Math.min(gap, (times.get(i) - times.get(i - 1)) / 1000000);
            }
        }
        return gap;
    }

    @Test
    public void theLoopComposerPlaysTheEditedLoopAtItsPitches() throws Exception {
        activity = startApp();
        final Track loop = song().getTrack(0);
        loop.addInstrument(Instrument.PIANO);
        final Channel drums = loop.findChannel(Instrument.DRUMS);
        final Channel piano = loop.findChannel(Instrument.PIANO);
        // Row 5 of the drums sounds the snare. Its three steps carry no accidental, a flat and a
        // sharp, and below they play at volumes 0.5, 0.2 and 0.9.
        drums.setStep(5, 0, Accidental.NONE);
        drums.setStep(5, 1, Accidental.FLAT);
        drums.setStep(5, 2, Accidental.SHARP);
        piano.setStep(0, 0, Accidental.NONE);
        piano.setStep(3, 1, Accidental.SHARP);
        piano.setStep(7, 2, Accidental.FLAT);
        song().getTrack(0).getChannel(0).setStep(6, 0, Accidental.NONE);

        // Opens the editor on loop 0 directly, without going through the song screen.
        final android.content.Intent edit = new android.content.Intent(activity, LoopComposerActivity.class)
                .putExtra("loop_id", 0);
        final LoopComposerActivity composer = org.robolectric.Robolectric
                .buildActivity(LoopComposerActivity.class, edit).setup().get();
        // Three ticks play pattern steps 0 to 2 of the loop being edited.
        tick(3);
        final float[] rates = new float[3];
        for (int i = 0; i < 3; i++) {
            rates[i] = played(R.raw.piano).get(i).rate;
        }
        // Row 0 plays at 2.0, against 1.0 for row 7. The sharp on row 3 gives 1.5874, and the flat
        // on row 7 brings the rate just below 1.0.
        assertEquals(2.0f, rates[0], 0.001f);
        assertEquals(1.5874f, rates[1], 0.001f);
        assertEquals(1 - 0.05613f, rates[2], 0.001f);
        assertEquals(0.5f, played(R.raw.snare).get(0).leftVolume, 0.001f);
        assertEquals(0.2f, played(R.raw.snare).get(1).leftVolume, 0.001f);
        assertEquals(0.9f, played(R.raw.snare).get(2).leftVolume, 0.001f);
        // After three ticks the grid marks step 2 as the one playing and no longer marks step 1.
        final boolean[] highlighted = (boolean[]) field(composer.getCurrentLayerView(), "highlightedSteps");
        assertTrue(highlighted[2] && !highlighted[1]);

        // Stop sets the beat back to 0 and the recorded sounds are cleared, so the next tick is
        // step 0 again with a fresh count.
        clock().stop();
        shadowOf(soundPool()).clearPlayed();
        // A muted piano channel stops only the piano, so the snare at step 0 still sounds once.
        piano.setMuted(true);
        tick(1);
        assertTrue(played(R.raw.piano).isEmpty());
        assertEquals(1, played(R.raw.snare).size());
        // Muting the loop's master silences every channel, so the snare count stays at 1.
        loop.getMaster().setMuted(true);
        tick(1);
        assertEquals(1, played(R.raw.snare).size());
    }
}
