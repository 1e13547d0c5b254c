/*
 * Drives the composer's save, load, delete and share dialogs under Robolectric against shadowed
 * external storage, and checks the files under MyLoops and the toasts each action leaves. Before
 * each test, storage is marked mounted and startApp() gives the activity. The helpers open a
 * dialog by id, then either type a name and press OK or tap a named row in the song list. They
 * then call idle() so the posted work finishes before the asserts. Sequencer.getInstance() and
 * static fields such as AppConfig.bpm and Sequencer.length are shared state, so the round trip
 * compares the whole song as SongXmlWriter XML.
 */
package com.lanravio.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loops.R;
import com.lanravio.AppConfig;
import com.lanravio.AppTest;
import com.lanravio.songcomposer.ComposerMainActivity;
import com.lanravio.songcomposer.dialogs.LoadLoopsDialog;
import com.lanravio.track.Accidental;
import com.lanravio.track.Instrument;
import com.lanravio.track.PatternLength;
import com.lanravio.track.Sequencer;
import com.lanravio.track.Track;
import com.lanravio.ui.prompt.MessageDialog;
import com.lanravio.ui.prompt.TextInputDialog;
import com.lanravio.xml.SongXmlWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class SongFileTest extends AppTest {

    private ComposerMainActivity activity;

    @Before
    public void mountStorage() throws Exception {
        // This runs before startApp() in every test; the no-storage test switches the state to
        // removed only after the activity has started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = startApp();
    }

    private static File file(final String name) {
        // Songs are stored as name.dbp under MyLoops, so an empty name maps to "MyLoops/.dbp", the
        // path the empty-name check asserts never appears.
        return new File(Environment.getExternalStorageDirectory(), "MyLoops/" + name + ".dbp");
    }

    /**
     * Without idle() after the click, the saved file and its toast could still be pending when the
     * caller asserts.
     */
    private TextInputDialog nameDialog(final int id, final String name) {
        activity.showDialog(id);
        final TextInputDialog dialog = (TextInputDialog) latestDialog();
        dialog.getInput().setText(name);
        dialog.getOkButton().performClick();
        idle();
        return dialog;
    }

    /** Opens the load (3) or delete (4) list and taps the named song. */
    private LoadLoopsDialog pick(final int id, final String name) {
        activity.showDialog(id);
        final LoadLoopsDialog list = (LoadLoopsDialog) latestDialog();
        // Rows live in the first child of the content view. Only TextView rows whose text equals
        // the name exactly are clicked, so an unknown name clicks nothing and a duplicated name
        // clicks every match.
        final ViewGroup rows = (ViewGroup) ((ViewGroup) list.findViewById(R.id.input_dialog_content)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            final View row = rows.getChildAt(i);
            if (row instanceof TextView && name.equals(((TextView) row).getText().toString())) {
                row.performClick();
                idle();
            }
        }
        return list;
    }

    private String listTitle(final int id) {
        activity.showDialog(id);
        // The title alone shows whether the list is empty (no_loops_found), so the dialog is read
        // and then closed.
        final String title = ((TextView) latestDialog().findViewById(R.id.input_dialog_title)).getText().toString();
        ((LoadLoopsDialog) latestDialog()).close();
        return title;
    }

    @Test
    public void aSavedSongLoadsBackAsItWas() throws Exception {
        final Sequencer song = Sequencer.getInstance();
        final Track drums = song.getTrack(0);
        drums.setName("Beat");
        drums.getChannel(0).setStep(6, 0, Accidental.NONE);
        drums.getChannel(0).setStep(0, 4, Accidental.SHARP);
        drums.getChannel(0).setVolume("50");
        final Track keys = new Track("Keys");
        song.addTrack(keys);
        keys.addInstrument(Instrument.PIANO);
        keys.findChannel(Instrument.PIANO).setStep(3, 2, Accidental.FLAT);
        keys.findChannel(Instrument.PIANO).setMuted(true);
        keys.getMaster().setVolume("40");
        keys.getMaster().setMuted(true);
        keys.getMaster().setLocked(true);
        // These toggles go through the sequencer after the per-channel steps, so the snapshot
        // covers both ways of setting steps.
        song.toggleStep(0, 0);
        song.toggleStep(3, 1);
        AppConfig.bpm = 100;
        Sequencer.length = PatternLength.ThirtyTwo;
        Sequencer.stepCount = 12;
        activity.relayout();
        // The snapshot is taken after relayout() and before saving, so it holds exactly the state
        // the file should restore.
        final String saved = SongXmlWriter.toXml(song);

        // An empty name must only toast the error and write no file.
        nameDialog(2, "");
        assertEquals(activity.getString(R.string.file_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(file("").exists());
        nameDialog(2, "two loops");
        assertTrue(file("two loops").exists());
        assertEquals(activity.getString(R.string.loop_correctly_saved_to, file("two loops").getPath()),
                ShadowToast.getTextOfLatestToast());

        // Every change here (an extra track, a new name, an unmuted master, 140 bpm, a different
        // length, 8 steps) must be undone by the load for the XML to match.
        song.addTrack(new Track("Other"));
        drums.setName("Changed");
        keys.getMaster().setMuted(false);
        AppConfig.bpm = 140;
        Sequencer.length = PatternLength.FourQuarters;
        Sequencer.stepCount = 8;
        activity.relayout();

        pick(3, "two loops");
        assertEquals(activity.getString(R.string.loop_correctly_loaded, "two loops"), ShadowToast.getTextOfLatestToast());
        assertEquals(saved, SongXmlWriter.toXml(Sequencer.getInstance()));
        // Track 1 is Keys. Its master was unmuted after saving, so true here shows the loaded
        // state replaced the live one.
        assertTrue(Sequencer.getInstance().getTrack(1).getMaster().isMuted());
        assertTrue(Sequencer.getInstance().getTrack(1).getMaster().isLocked());
        // The width must follow the loaded 12 steps, not the 8 set just before loading: for
        // example, 12 × cellWidth rather than 8 × cellWidth.
        assertEquals(12 * AppConfig.cellWidth, activity.findViewById(R.id.main_table).getMeasuredWidth());
    }

    @Test
    public void theListSaysWhenThereIsNoSongAndABadFileGivesTheLoadError() throws Exception {
        assertEquals(activity.getString(R.string.no_loops_found), listTitle(3));
        // This file has the song extension but content that is no song, so picking it must give
        // the load error. startsWith allows text after the formatted message.
        try (FileOutputStream out = new FileOutputStream(file("notes"))) {
            out.write("shopping list".getBytes());
        }
        pick(3, "notes");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(
                activity.getString(R.string.error_while_loading_loop, "notes")));
        // the app goes on: a loop can be added and drawn
        Sequencer.getInstance().addTrack(new Track("again"));
        // Nothing is asserted here: the test fails only if invalidating or drawing throws after
        // the failed load.
        activity.invalidateViews();
        activity.findViewById(R.id.main_table).draw(new android.graphics.Canvas());
    }

    @Test
    public void aListedSongIsDeletedAfterConfirming() throws Exception {
        nameDialog(2, "old");
        // Tapping a row in the delete list (4) only asks for confirmation, so the file must still
        // exist until OK is pressed.
        final LoadLoopsDialog list = pick(4, "old");
        assertTrue(file("old").exists());
        ((MessageDialog) latestDialog()).getOkButton().performClick();
        idle();
        assertFalse(file("old").exists());
        // Confirming also closes the list itself, and reopening it shows the empty title.
        assertFalse(list.isShowing());
        assertEquals(activity.getString(R.string.no_loops_found), listTitle(4));
    }

    @Test
    public void shareSavesTheSongAndSendsTheFile() throws Exception {
        // Dialog 5 saves under the typed name, then starts a chooser that wraps an ACTION_SEND
        // whose EXTRA_STREAM is that saved file.
        nameDialog(5, "for a friend");
        assertTrue(file("for a friend").exists());
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(file("for a friend").getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void withoutStorageNothingIsSavedAndDialog8Tells() throws Exception {
        // Switched after startApp(), so only the save sees the storage missing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        nameDialog(2, "lost");
        assertFalse(file("lost").exists());
        assertEquals(activity.getString(R.string.sd_card_is_not_mounted_unable_to_save_file_),
                ShadowToast.getTextOfLatestToast());
        // Dialog 8 is opened directly; its title is the generic error string.
        activity.showDialog(8);
        assertEquals(activity.getString(R.string.error),
                ((TextView) latestDialog().findViewById(R.id.input_dialog_title)).getText().toString());
    }
}
