/*
 * Checks the mixer for one loop through its volume slider, mute checkbox and activity light.
 * openMixer builds the screen the way the app does. It opens loop 0, adds a piano, and puts a kick
 * on step 0. It then starts MixerActivity from the intent the composer's menu produced. Playback
 * is driven by calling the loop's onTick(0) directly and counting the sound pool's recorded
 * playbacks.
 */
package com.lanravio.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.loops.R;
import com.lanravio.AppTest;
import com.lanravio.loopcomposer.LoopComposerActivity;
import com.lanravio.track.Accidental;
import com.lanravio.track.Instrument;
import com.lanravio.track.Sequencer;
import com.lanravio.track.Track;
import com.lanravio.xml.SongXmlWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class MixerTest extends AppTest {

    /**
     * The loop being edited. Its onTick plays its channels, which is what each test checks.
     */
    private Track loop;
    private ActivityController<MixerActivity> mixer;
    private ViewGroup rows;

    private void openMixer() throws Exception {
        final LoopComposerActivity composer = editLoop(startApp(), 0);
        loop = composer.getLoop();
        loop.addInstrument(Instrument.PIANO);
        // Row 6 of the drums plays the kick sample, so onTick(0) sounds one kick.
        loop.findChannel(Instrument.DRUMS).setStep(6, 0, Accidental.NONE);
        pressKey(composer, KeyEvent.KEYCODE_MENU);
        composer.findViewById(R.id.options_menu_mixer).performClick();
        // Builds the mixer from the intent that the menu click started, so the loop_id extra is
        // the one the composer sent.
        mixer = Robolectric.buildActivity(MixerActivity.class, shadowOf(composer).getNextStartedActivity()).setup();
        rows = (ViewGroup) mixer.get().findViewById(R.id.mixer_channels);
    }

    private View row(final int i, final int view) {
        return rows.getChildAt(i).findViewById(view);
    }

    /**
     * The number of kick playbacks recorded so far, which is how the mute test sees silence.
     */
    private int kicks() throws Exception {
        return shadowOf(soundPool()).getResourcePlaybacks(R.raw.kick).size();
    }

    @Test
    public void theMixerListsTheLoopsChannels() throws Exception {
        openMixer();
        // One row per channel, in the loop's channel order: drums first, then the added piano.
        assertEquals(2, rows.getChildCount());
        assertEquals("Drums", ((TextView) row(0, R.id.mixer_row_name)).getText().toString());
        assertEquals("Piano", ((TextView) row(1, R.id.mixer_row_name)).getText().toString());
    }

    @Test
    public void halfTheVolumePlaysAtHalfAndIsSaved() throws Exception {
        openMixer();
        ((SeekBar) row(0, R.id.mixer_row_volume)).setProgress(50);
        loop.onTick(0);
        assertEquals(0.25f, shadowOf(soundPool()).getResourcePlaybacks(R.raw.kick).get(0).leftVolume, 0.001f);
        assertTrue(SongXmlWriter.toXml(Sequencer.getInstance()).contains("<layer id=\"1\" m=\"0\" s=\"0\" v=\"50\">"));
    }

    @Test
    public void muteSilencesAChannelUntilUnmuted() throws Exception {
        openMixer();
        final CheckBox mute = (CheckBox) row(0, R.id.mixer_row_mute);
        mute.performClick();
        loop.onTick(0);
        assertEquals(0, kicks());
        mute.performClick();
        loop.onTick(0);
        assertEquals(1, kicks());
    }

    @Test
    public void aSoundingChannelsLightFlashesWhileTheMixerShows() throws Exception {
        openMixer();
        final View drums = row(0, R.id.mixer_row_light);
        // The tick runs on another thread, as the clock's timer does. Any light change must
        // therefore be posted to the main looper, and idle() runs it.
        final Thread timer = new Thread(() -> loop.onTick(0));
        timer.start();
        timer.join();
        idle();
        assertTrue(drums.isSelected());
        assertFalse(row(1, R.id.mixer_row_light).isSelected());
        // After 200 ms of looper time the light goes off by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(drums.isSelected());

        // Once the mixer is paused and stopped, isShowing is false and a tick no longer lights
        // anything.
        mixer.pause().stop();
        assertFalse(MixerActivity.isShowing);
        loop.onTick(0);
        idle();
        assertFalse(drums.isSelected());
    }
}
