/*
 * Drives the loop editor as a user would: tapping and swiping cells, pressing D-pad keys, using
 * the options menu, and long-pressing a row for its context dialog. Each test first goes through
 * open(), which starts the app and opens loop 0. That call sets the composer field, and every
 * helper reads the current layer through that field. Cell coordinates are computed from AppConfig
 * and the pattern length, so a layout change there moves every touch the tests make. Results are
 * read back from the Sequencer's track and channel models, the toasts, the latest dialog, and the
 * started intents.
 */
package com.lanravio.loopcomposer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.loops.R;
import com.lanravio.AppConfig;
import com.lanravio.AppTest;
import com.lanravio.loopcomposer.dialogs.ChannelsDialog;
import com.lanravio.loopcomposer.dialogs.LayerContextDialog;
import com.lanravio.loopcomposer.dialogs.LoopSettingsDialog;
import com.lanravio.mixer.MixerActivity;
import com.lanravio.songcomposer.ComposerMainActivity;
import com.lanravio.track.Accidental;
import com.lanravio.track.Channel;
import com.lanravio.track.Instrument;
import com.lanravio.track.Sequencer;
import com.lanravio.track.Track;
import com.lanravio.xml.SongXmlWriter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoopComposerTest extends AppTest {

    /**
     * Set by open() or by editLoop in a test; menu, grid and the cell helpers all need it set
     * before they are called.
     */
    private LoopComposerActivity composer;

    private LoopComposerActivity open() throws Exception {
        final ComposerMainActivity activity = startApp();
        composer = editLoop(activity, 0);
        return composer;
    }

    /**
     * Opens the options menu with the menu key and clicks the item. It then ends the menu's
     * animation so the next step sees the menu closed.
     */
    private void menu(final int item) {
        pressKey(composer, KeyEvent.KEYCODE_MENU);
        composer.findViewById(item).performClick();
        finishAnimation(composer.findViewById(R.id.options_menu));
    }

    private PatternGridView grid() {
        return composer.getCurrentLayerView();
    }

    /**
     * Centre of a column: the grid width is split evenly over the pattern's steps. With 16 steps,
     * column 2 sits at 2.5/16 of AppConfig.width.
     */
    private float cellX(final int col) {
        return (col + 0.5f) * AppConfig.width / Sequencer.length.getSteps();
    }

    /**
     * Centre of a row inside the height left once the step-marker band is taken off, split over
     * the current channel's rows.
     */
    private float cellY(final int row) {
        return (row + 0.5f) * (AppConfig.height - AppConfig.markerHeight) / grid().getChannel().getRowCount();
    }

    private Channel channel() {
        return grid().getChannel();
    }

    @Test
    public void theEditorOpensOnTheLoopWithItsLayers() throws Exception {
        final ComposerMainActivity activity = startApp();
        Sequencer.getInstance().getTrack(0).addInstrument(Instrument.PIANO);
        composer = editLoop(activity, 0);
        assertSame(Sequencer.getInstance().getTrack(0), composer.getLoop());
        assertEquals(composer.getString(R.string.editing_loop, "empty"), ShadowToast.getTextOfLatestToast());
        final ViewFlipper layers = (ViewFlipper) composer.findViewById(R.id.viewFlipper);
        assertEquals(2, layers.getChildCount());
        assertSame(Instrument.PIANO, channel().getInstrument());
        // The top sixth of the tracks tab selects the drums layer, while the piano layer added
        // above was the one showing.
        tap(composer.findViewById(R.id.tracksTab), 5, AppConfig.screenHeight / 6f);
        assertSame(Instrument.DRUMS, channel().getInstrument());
        // the empty band below the layers opens the channels dialog
        tap(composer.findViewById(R.id.tracksTab), 5, AppConfig.screenHeight * 5 / 6f);
        assertTrue(latestDialog() instanceof ChannelsDialog);
    }

    @Test
    public void tapsAndSwipesSetStepsAndTheDPadCyclesThem() throws Exception {
        open();
        // A first tap turns the step on and a second tap on the same cell turns it off.
        tap(grid(), cellX(2), cellY(3));
        assertTrue(channel().getStep(2, 3).isOn());
        tap(grid(), cellX(2), cellY(3));
        assertFalse(channel().getStep(2, 3).isOn());
        // Dragging up by three sharp thresholds sets a sharp. Dragging down in the next call sets
        // a flat and leaves the step on.
        touch(grid(), cellX(4), cellY(3), cellY(3) - 3 * AppConfig.sharpThreshold, 100);
        assertSame(Accidental.SHARP, channel().getStep(4, 3).getAccidental());
        touch(grid(), cellX(5), cellY(1), cellY(1) + 3 * AppConfig.sharpThreshold, 100);
        assertSame(Accidental.FLAT, channel().getStep(5, 1).getAccidental());
        assertTrue(channel().getStep(5, 1).isOn());

        // the cursor starts from the last touched cell, (5, 1)
        pressKey(composer, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right then down moves the cursor from (5, 1) to (6, 2), a cell that is still off.
        pressKey(composer, KeyEvent.KEYCODE_DPAD_DOWN);
        // Each centre press moves an off step to on with no accidental, then to sharp, then to
        // flat. A fourth press turns it off again.
        final Accidental[] cycle = {Accidental.NONE, Accidental.SHARP, Accidental.FLAT};
        for (final Accidental accidental : cycle) {
            pressKey(composer, KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(channel().getStep(6, 2).isOn());
            assertSame(accidental, channel().getStep(6, 2).getAccidental());
        }
        pressKey(composer, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(channel().getStep(6, 2).isOn());
    }

    @Test
    public void channelsAddAndRemoveLayers() throws Exception {
        open();
        menu(R.id.options_menu_channels);
        final Dialog dialog = latestDialog();
        final ViewFlipper layers = (ViewFlipper) composer.findViewById(R.id.viewFlipper);
        // The dialog tags each checkbox with its Instrument, which is how a box is found without
        // knowing the layout.
        final CheckBox drums = (CheckBox) dialog.getWindow().getDecorView().findViewWithTag(Instrument.DRUMS);
        final CheckBox flute = (CheckBox) dialog.getWindow().getDecorView().findViewWithTag(Instrument.FLUTE);
        // Drums come checked and disabled, so that layer cannot be removed from here.
        assertTrue(drums.isChecked() && !drums.isEnabled());
        flute.performClick();
        // Checking flute adds a channel and a flipper page and makes flute the current layer.
        // Unchecking it takes both away again.
        assertEquals(2, composer.getLoop().getChannelCount());
        assertEquals(2, layers.getChildCount());
        assertSame(Instrument.FLUTE, channel().getInstrument());
        flute.performClick();
        assertEquals(1, composer.getLoop().getChannelCount());
        assertEquals(1, layers.getChildCount());
    }

    /**
     * Sends a down and an up 700 ms apart at column 0 and the given height, then fires the long
     * click. After idling, it presses the context dialog's option whose tag equals the given
     * index, and checks that the choice closed the dialog.
     */
    private void longPressAndChoose(final float y, final int option) {
        final long down = SystemClock.uptimeMillis();
        grid().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cellX(0), y, 0));
        grid().dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, cellX(0), y, 0));
        grid().performLongClick();
        idle();
        final Dialog dialog = latestDialog();
        assertTrue(dialog instanceof LayerContextDialog);
        dialog.getWindow().getDecorView().findViewWithTag(Integer.valueOf(option)).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theAdvancedControlsActOnTheRowOrTheLayer() throws Exception {
        open();
        // setStep takes the row first, so this turns on step 1 of row 5, which is read back below
        // as getStep(1, 5).
        channel().setStep(5, 1, Accidental.NONE);
        // Option 2 on row 2 fills every fourth step: 0, 4, 8 and 12 of the 16.
        longPressAndChoose(cellY(2), 2);
        for (int step = 0; step < 16; step++) {
            assertEquals(step % 4 == 0, channel().getStep(step, 2).isOn());
        }
        assertFalse(channel().getStep(6, 2).isOn());
        // Option 0 clears only the pressed row, so the note on row 5 survives.
        longPressAndChoose(cellY(2), 0);
        for (int step = 0; step < 16; step++) {
            assertFalse(channel().getStep(step, 2).isOn());
        }
        assertTrue(channel().getStep(1, 5).isOn());
        // the step markers' band below the rows has no row to clear or fill
        final float markers = AppConfig.height - AppConfig.markerHeight / 2f;
        // Options 0 and 1 pressed here change no step: (1, 5) stays on and (0, 6) stays off.
        longPressAndChoose(markers, 0);
        longPressAndChoose(markers, 1);
        assertTrue(channel().getStep(1, 5).isOn());
        assertFalse(channel().getStep(0, 6).isOn());
        // Option 4 toggles the layer's mute, so pressing it twice restores the layer.
        longPressAndChoose(cellY(3), 4);
        assertTrue(channel().isMuted());
        longPressAndChoose(cellY(3), 4);
        assertFalse(channel().isMuted());
        // Option 5 reaches beyond the pressed row 3, since it clears the note at step 1 of row 5.
        longPressAndChoose(cellY(3), 5);
        assertFalse(channel().getStep(1, 5).isOn());
    }

    @Test
    public void loopSettingsSetTheLoopsMasterWhenTheSongHasTwoLoops() throws Exception {
        open();
        // With a single loop the menu item only shows a toast; adding a second track makes the
        // same item open the settings dialog.
        menu(R.id.options_menu_start2);
        assertEquals(composer.getString(R.string.only_one_loop), ShadowToast.getTextOfLatestToast());
        Sequencer.getInstance().addTrack(new Track("Second"));
        menu(R.id.options_menu_start2);
        final Dialog dialog = latestDialog();
        assertTrue(dialog instanceof LoopSettingsDialog);
        ((SeekBar) dialog.findViewById(R.id.ls_volume_seekbar)).setProgress(50);
        // Volume progress 50 becomes a master volume of 0.5, and the mute click makes the master
        // muted. The song XML then carries both as v="50" and m="1" on the loop element.
        dialog.findViewById(R.id.ls_mute_checkbox).performClick();
        dialog.findViewById(R.id.ls_ok_btn).performClick();
        assertEquals(0.5f, composer.getLoop().getMaster().getVolume(), 0.001f);
        assertTrue(composer.getLoop().getMaster().isMuted());
        assertTrue(SongXmlWriter.toXml(Sequencer.getInstance()).contains("<loop n=\"empty\" v=\"50\" m=\"1\" s=\"0\">"));
    }

    @Test
    public void draggingAWideGridShowsTheThumbnail() throws Exception {
        open();
        // The grid must be wider than the minimum width, otherwise nothing scrolls and the
        // thumbnail never shows.
        assertTrue(AppConfig.width > AppConfig.minWidth);
        final View scroll = composer.findViewById(R.id.main_scroll_view);
        final View thumbnail = composer.findViewById(R.id.scroll_thumbnail);
        final long down = SystemClock.uptimeMillis();
        // A drag from x 100 to 40 scrolls the wide grid and shows the thumbnail. Lifting the
        // finger hides it again.
        scroll.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 60, 100, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_MOVE, 40, 100, 0));
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        scroll.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 60, 100, 0));
        assertEquals(View.GONE, thumbnail.getVisibility());
    }

    @Test
    public void theMenuOpensTheMixerAndGoesBackToTheSong() throws Exception {
        open();
        menu(R.id.options_menu_mixer);
        final android.content.Intent mixer = shadowOf(composer).getNextStartedActivity();
        assertEquals(MixerActivity.class.getName(), mixer.getComponent().getClassName());
        // The mixer is asked for loop 0, the loop being edited.
        assertEquals(0, mixer.getIntExtra("loop_id", -1));
        // The song-composer item returns to the song by finishing this activity.
        menu(R.id.options_menu_sc);
        assertTrue(composer.isFinishing());
    }
}
