/*
 * Exercises the song screen: the song grid of steps against loops, the loop tab with its popup and
 * add row, the options menu, the settings dialog and the first-run dialogs. Each test starts the
 * app through AppTest.startApp and acts on the views by tapping, pressing keys and clicking dialog
 * buttons. It then checks the song model's singleton, AppConfig, toasts and the latest dialog or
 * started intent. The rowY and cellWidth positions tie the touches to the screen layout.
 */
package com.lanravio.songcomposer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.loops.R;
import com.lanravio.AppConfig;
import com.lanravio.AppTest;
import com.lanravio.loopcomposer.LoopComposerActivity;
import com.lanravio.songcomposer.dialogs.LoopDetailsDialog;
import com.lanravio.songcomposer.dialogs.SettingsDialog;
import com.lanravio.track.Accidental;
import com.lanravio.track.PatternLength;
import com.lanravio.track.Sequencer;
import com.lanravio.track.Track;
import com.lanravio.tutorial.TutorialDialog;
import com.lanravio.ui.prompt.MessageDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SongComposerTest extends AppTest {

    private ComposerMainActivity activity;

    /**
     * The song model, which holds the loops and each loop's song steps.
     */
    private Sequencer song() {
        return Sequencer.getInstance();
    }

    /**
     * Centre of a row when the screen height is split into eighths. Row 1, for example, sits at
     * 1.5 eighths.
     */
    private float rowY(final int row) {
        return (row + 0.5f) * (AppConfig.screenHeight / 8);
    }

    /** Taps the loop tab at a row and picks the popup's item. */
    private void popupItem(final int row, final int item) {
        // x = 10 lands inside the loop tab. The tap opens a popup for the loop on that row.
        tap(activity.findViewById(R.id.loops_tab), 10, rowY(row));
        final ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        // The popup has three items. Index 0 opens the details dialog, index 1 opens the loop
        // editor, and index 2 asks to delete the loop.
        assertEquals(3, items.getChildCount());
        items.getChildAt(item).performClick();
        idle();
    }

    /**
     * Enters the name in the loop-details dialog, clicks the given button, and lets posted work
     * run.
     */
    private void typeAndClick(final Dialog dialog, final String name, final int button) {
        ((EditText) dialog.findViewById(R.id.ld_name_textfield)).setText(name);
        dialog.findViewById(button).performClick();
        idle();
    }

    private void menuItem(final int id) {
        pressKey(activity, KeyEvent.KEYCODE_MENU);
        // Checks that the menu is shown before clicking, so a click on a hidden item cannot pass
        // silently.
        assertTrue(activity.findViewById(R.id.options_menu).isShown());
        activity.findViewById(id).performClick();
        finishAnimation(activity.findViewById(R.id.options_menu));
    }

    @Test
    public void startShowsTheSongWithOneLoopAndTheTutorialOnFirstRun() throws Exception {
        activity = startApp();
        assertEquals(1, song().getTrackCount());
        // A fresh install starts with one loop at FourQuarters and 120 bpm, and shows the
        // tutorial.
        assertSame(PatternLength.FourQuarters, Sequencer.length);
        assertEquals(120, AppConfig.bpm);
        assertTrue(latestDialog() instanceof TutorialDialog);
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void anUpgradeShowsWhatsNewInsteadOfTheTutorial() throws Exception {
        // Recording an earlier tutorial state makes start show the what's-new message rather than
        // the tutorial.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("TUTORIAL_SHOWN", 0).commit();
        activity = startApp();
        assertEquals(activity.getString(R.string.whats_new),
                ((TextView) latestDialog().findViewById(R.id.input_dialog_title)).getText().toString());
    }

    @Test
    public void tappingTheSongGridSwitchesALoopAtAStep() throws Exception {
        activity = startApp();
        final View table = activity.findViewById(R.id.main_table);
        // x = 2.5 cell widths is the centre of song column 2. A first tap switches loop 0 on at
        // that column and a second tap switches it off.
        tap(table, 2.5f * AppConfig.cellWidth, rowY(0));
        assertTrue(song().isStepOn(2, 0));
        tap(table, 2.5f * AppConfig.cellWidth, rowY(0));
        assertFalse(song().isStepOn(2, 0));
        // past the last loop: nothing
        tap(table, 2.5f * AppConfig.cellWidth, rowY(3));
        assertFalse(song().isStepOn(2, 1));
    }

    @Test
    public void theLoopPopupRenamesEditsAndDeletes() throws Exception {
        activity = startApp();
        popupItem(0, 0);
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof LoopDetailsDialog);
        assertEquals(song().getTrack(0).getName(),
                ((EditText) dialog.findViewById(R.id.ld_name_textfield)).getText().toString());
        // An empty name brings up a toast and leaves the dialog open, so the same dialog then
        // accepts "Beat".
        typeAndClick(dialog, "", R.id.ld_ok_btn);
        assertEquals(activity.getString(R.string.loop_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        typeAndClick(dialog, "Beat", R.id.ld_ok_btn);
        assertEquals("Beat", song().getTrack(0).getName());
        assertFalse(dialog.isShowing());

        popupItem(0, 1);
        final Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoopComposerActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is asked for loop 0, the loop on the tapped row.
        assertEquals(0, edit.getIntExtra("loop_id", -1));

        song().addTrack(new Track("Second"));
        // Deleting the second loop after confirming leaves the renamed first loop in place.
        popupItem(1, 2);
        dialog = latestDialog();
        assertTrue(dialog instanceof MessageDialog);
        ((MessageDialog) dialog).getOkButton().performClick();
        assertEquals(1, song().getTrackCount());
        assertEquals("Beat", song().getTrack(0).getName());

        // the last loop stays
        popupItem(0, 2);
        ((MessageDialog) latestDialog()).getOkButton().performClick();
        assertEquals(1, song().getTrackCount());
    }

    @Test
    public void theAddRowAddsNamedLoopsUpToFour() throws Exception {
        activity = startApp();
        final View tab = activity.findViewById(R.id.loops_tab);
        // With one loop, row 1 is the add row, and it opens an empty details dialog.
        tap(tab, 10, rowY(1));
        final Dialog dialog = latestDialog();
        // An empty name adds nothing; the same dialog then adds "Bass line" as loop 1.
        typeAndClick(dialog, "", R.id.ld_ok_btn);
        assertEquals(activity.getString(R.string.loop_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, song().getTrackCount());
        typeAndClick(dialog, "Bass line", R.id.ld_ok_btn);
        assertEquals(2, song().getTrackCount());
        assertEquals("Bass line", song().getTrack(1).getName());

        song().addTrack(new Track("3"));
        song().addTrack(new Track("4"));
        final Dialog before = latestDialog();
        // With four loops a tap on the next row opens no dialog and shows the only_full toast
        // instead.
        tap(tab, 10, rowY(4));
        assertSame(before, latestDialog());
        assertEquals(activity.getString(R.string.only_full), ShadowToast.getTextOfLatestToast());
        assertEquals(4, song().getTrackCount());
    }

    @Test
    public void theMenuStartsAndStopsAndAnswersOnlyFull() throws Exception {
        activity = startApp();
        menuItem(R.id.options_menu_start);
        assertTrue(com.lanravio.playback.Sequencer.getInstance().isPlaying());
        // Reopening the menu while playing shows the start item labelled stop; clicking it stops
        // playback.
        pressKey(activity, KeyEvent.KEYCODE_MENU);
        assertEquals(activity.getString(R.string.stop),
                ((TextView) activity.findViewById(R.id.options_menu_start)).getText().toString());
        activity.findViewById(R.id.options_menu_start).performClick();
        finishAnimation(activity.findViewById(R.id.options_menu));
        assertFalse(com.lanravio.playback.Sequencer.getInstance().isPlaying());

        // Adding a loop and the file item both answer with the only_full toast, and no loop is
        // added.
        menuItem(R.id.options_menu_add_loop);
        assertEquals(activity.getString(R.string.only_full), ShadowToast.getTextOfLatestToast());
        assertEquals(1, song().getTrackCount());
        // Clearing the toasts ensures the next check sees the file item's own toast and not the
        // one before it.
        ShadowToast.reset();
        menuItem(R.id.options_menu_file);
        assertEquals(activity.getString(R.string.only_full), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTrialAllowanceRunsOutAndStaysOutAfterARestart() throws Exception {
        activity = startApp();
        int played = 0;
        // Uses up the playback allowance until it returns false, which also shows the only_full
        // toast.
        while (activity.tryConsumePlayback()) {
            played++;
        }
        assertTrue(played > 0);
        assertEquals(activity.getString(R.string.only_full), ShadowToast.getTextOfLatestToast());
        // Destroys the activity and starts it again. The start item then does not play, so the
        // used-up allowance holds across the restart.
        controller.pause().stop().destroy();
        activity = startApp();
        menuItem(R.id.options_menu_start);
        assertFalse(com.lanravio.playback.Sequencer.getInstance().isPlaying());
    }

    @Test
    public void theGridAndBackCloseTheMenu() throws Exception {
        activity = startApp();
        final View menu = activity.findViewById(R.id.options_menu);
        pressKey(activity, KeyEvent.KEYCODE_MENU);
        assertTrue(menu.isShown());
        // A tap on the song grid while the menu is open closes it.
        tap(activity.findViewById(R.id.main_table), 5, 5);
        finishAnimation(menu);
        assertFalse(menu.isShown());
        pressKey(activity, KeyEvent.KEYCODE_MENU);
        // Back closes the menu and does not finish the activity.
        pressKey(activity, KeyEvent.KEYCODE_BACK);
        finishAnimation(activity.findViewById(R.id.options_menu));
        assertFalse(menu.isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tempoSettingsSetPatternLengthTempoAndSongLength() throws Exception {
        activity = startApp();
        menuItem(R.id.options_menu_tempo);
        SettingsDialog dialog = (SettingsDialog) latestDialog();
        ((RadioGroup) dialog.findViewById(R.id.time_radio_group)).check(PatternLength.ThirtyTwo.getId());
        ((SeekBar) dialog.findViewById(R.id.bpm_seekbar)).setProgress(40);
        ((SeekBar) dialog.findViewById(R.id.sl_seekbar)).setProgress(14);
        dialog.findViewById(R.id.settings_ok_btn).performClick();
        idle();
        assertSame(PatternLength.ThirtyTwo, Sequencer.length);
        assertEquals(100, AppConfig.bpm);
        assertEquals(20, Sequencer.stepCount);
        // The table relays out to 20 cell widths, and column 19, the last one, can be switched on.
        assertEquals(20 * AppConfig.cellWidth, activity.findViewById(R.id.main_table).getMeasuredWidth());
        song().toggleStep(19, 0);
        assertTrue(song().isStepOn(19, 0));

        // a custom length from the seek bar
        menuItem(R.id.options_menu_tempo);
        dialog = (SettingsDialog) latestDialog();
        // With Custom chosen, progress 8 on the time bar gives a pattern of 20 steps.
        dialog.findViewById(PatternLength.Custom.getId()).performClick();
        ((SeekBar) dialog.findViewById(R.id.ts_seekbar)).setProgress(8);
        dialog.findViewById(R.id.settings_ok_btn).performClick();
        assertSame(PatternLength.Custom, Sequencer.length);
        assertEquals(20, Sequencer.length.getSteps());
    }

    @Test
    public void aboutLeadsToWhatsNewAndTheTutorial() throws Exception {
        activity = startApp();
        // The first-run tutorial is dismissed first, so the about message becomes the latest
        // dialog.
        latestDialog().dismiss();
        menuItem(R.id.options_menu_about);
        final MessageDialog about = (MessageDialog) latestDialog();
        // Ok on about opens what's new, and ok on what's new opens the tutorial. Cancel closes
        // each message.
        about.getOkButton().performClick();
        final MessageDialog whatsNew = (MessageDialog) latestDialog();
        assertTrue(whatsNew != about && whatsNew.isShowing());
        whatsNew.getOkButton().performClick();
        assertTrue(latestDialog() instanceof TutorialDialog);
        whatsNew.getCancelButton().performClick();
        about.getCancelButton().performClick();
        assertFalse(whatsNew.isShowing() || about.isShowing());
    }

    @Test
    public void theTutorialPagesForwardAndBack() throws Exception {
        activity = startApp();
        final TutorialDialog tutorial = (TutorialDialog) latestDialog();
        final Button next = (Button) tutorial.findViewById(R.id.btn_tutorial_next);
        final Button previous = (Button) tutorial.findViewById(R.id.btn_tutorial_prev);
        final TextView counter = (TextView) tutorial.findViewById(R.id.tutorial_page_counter);
        // On the first of six pages the previous button reads close. Five next clicks reach page
        // 6, where next reads close.
        assertEquals("1/6", counter.getText().toString());
        assertEquals(activity.getString(R.string.close), previous.getText().toString());
        for (int i = 0; i < 5; i++) {
            next.performClick();
        }
        assertEquals("6/6", counter.getText().toString());
        assertEquals(activity.getString(R.string.close), next.getText().toString());
        // Going back to page 5 turns next back into next. Two more clicks reach page 6 and then
        // close the tutorial.
        previous.performClick();
        assertEquals("5/6", counter.getText().toString());
        assertEquals(activity.getString(R.string.next), next.getText().toString());
        next.performClick();
        next.performClick();
        assertFalse(tutorial.isShowing());
    }

    @Test
    public void dPadMovesTheSongPosition() throws Exception {
        activity = startApp();
        song().getTrack(0).getChannel(0).setStep(6, 0, Accidental.NONE);
        // The kick plays only at song step 1, so a tick at the start position plays nothing.
        song().toggleStep(1, 0);
        song().onTick(0);
        assertFalse(shadowOf(soundPool()).wasResourcePlayed(R.raw.kick));
        // Right on the D-pad moves the song position to step 1, and the next tick plays the kick.
        pressKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        song().onTick(0);
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.kick));
    }
}
