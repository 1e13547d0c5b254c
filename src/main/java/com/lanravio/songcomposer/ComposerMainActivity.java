/*
 * Starts the app and hosts the song composer. onCreate sets up AppConfig, Drawables and the sound
 * manager, builds a one-track song and inflates the views. onStart then hands the playback clock
 * to the song and the grid. The custom options menu replaces the system menu; the back key and the
 * left and right keys are handled here, and the managed dialogs are built by id in onCreateDialog.
 */
package com.lanravio.songcomposer;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.loops.R;
import com.lanravio.AppConfig;
import com.lanravio.Drawables;
import com.lanravio.playback.SoundManager;
import com.lanravio.songcomposer.dialogs.LoadLoopsDialog;
import com.lanravio.songcomposer.dialogs.SplashDialog;
import com.lanravio.storage.LoopStorage;
import com.lanravio.track.PatternLength;
import com.lanravio.track.Sequencer;
import com.lanravio.track.Track;
import com.lanravio.ui.prompt.MessageDialog;
import com.lanravio.ui.prompt.TextInputDialog;

/**
 * The song composer and the app's start: the loops tab beside the song grid, where each row is a
 * loop and each column a song step, with the options menu over them.
 */
public class ComposerMainActivity extends Activity {

	/**
	 * Song playbacks the lite edition allows in all; the count used is kept in the preferences.
	 */
	private static final int PLAYBACK_ALLOWANCE = 20;

	/**
	 * Used both as the case label and as the id the share dialog is built with.
	 */
	private static final int SHARE_DIALOG = 5;

	private LoopsTabView loopsTab;

	private MainTableView mainTable;

	private OptionsMenu optionsMenu;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// init must precede every use of the screen sizes, including the views inflated below.
		AppConfig.init(this);
		Drawables.load(getResources());
		// Tracks load their sounds as they are made, so the sound manager needs its context first.
		SoundManager.getInstance().setContext(getApplicationContext());

		// The pattern length and tempo are set before the track is made and before layout, which
		// reads them.
		Sequencer.length = PatternLength.FourQuarters;
		AppConfig.bpm = 120;
		final Sequencer song = new Sequencer();
		song.addTrack(new Track());
		// Computed only after the song has its first track, so the grid widths match it.
		AppConfig.layout();

		setContentView(R.layout.composer_main);
		loopsTab = (LoopsTabView) findViewById(R.id.loops_tab);
		loopsTab.setSong(song);
		loopsTab.setActivity(this);
		mainTable = (MainTableView) findViewById(R.id.main_table);
		mainTable.setActivity(this);
		optionsMenu = new OptionsMenu(this);

		// The splash is constructed here; the test harness waits for it to close before acting.
		new SplashDialog(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The loop composer leaves its own listeners on the clock, so they are replaced here.
		final com.lanravio.playback.Sequencer player = com.lanravio.playback.Sequencer.getInstance();
		// Clearing first means each onStart leaves exactly the song and the grid on the clock,
		// with no duplicates.
		player.clearListeners();
		player.addListener(Sequencer.getInstance());
		player.addListener(mainTable);
		invalidateViews();
	}

	/**
	 * Follows a change of the song length or the pattern length.
	 */
	public final void relayout() {
		// The order matters: the grids are resized, AppConfig.layout recomputes the widths from
		// them, and only then are the views asked to measure again.
		Sequencer.getInstance().resizeGrids();
		AppConfig.layout();
		mainTable.requestLayout();
		loopsTab.requestLayout();
		invalidateViews();
	}

	public final void invalidateViews() {
		loopsTab.invalidate();
		mainTable.invalidate();
	}

	public final void closePopupMenu() {
		if (optionsMenu.isMenuVisible()) {
			optionsMenu.hide();
		}
	}

	/**
	 * The lite edition's trial: each song playback uses one of a fixed allowance.
	 */
	public final boolean tryConsumePlayback() {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Starts at 0 when never written.
		final int used = preferences.getInt("PLAYBACKS_USED", 0);
		// With an allowance of 20, the 21st request shows the toast and returns false; the count
		// is never raised past 20.
		if (used >= PLAYBACK_ALLOWANCE) {
			Toast.makeText(this, R.string.only_full, Toast.LENGTH_SHORT).show();
			return false;
		}
		// commit writes synchronously, so the count survives the app being killed right after.
		preferences.edit().putInt("PLAYBACKS_USED", used + 1).commit();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// No items: the custom menu opens from onPrepareOptionsMenu.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		optionsMenu.show();
		// false keeps the empty system menu unprepared, so every menu key press comes back here.
		return false;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open menu and consumes the key; with no menu it falls through
			// to the default behavior.
			if (optionsMenu.isMenuVisible()) {
				optionsMenu.hide();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// The song position and the highlighted column move together by one step, and the key
			// is still passed on to super.
			Sequencer.getInstance().movePosition(-1);
			mainTable.moveActiveColumn(-1);
			mainTable.invalidate();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			Sequencer.getInstance().movePosition(+1);
			mainTable.moveActiveColumn(+1);
			mainTable.invalidate();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		switch (id) {
		// About dialog: its OK button is relabeled to open "what's new", and its cancel button
		// closes it.
		case 1:
			final MessageDialog about = new MessageDialog(this, 1, R.string.about,
					getString(R.string.about_text, AppConfig.appName, AppConfig.appVersion));
			about.getOkButton().setVisibility(View.VISIBLE);
			about.getOkButton().setText(R.string.whats_new);
			about.getOkButton().setOnClickListener(new ShowDialogListener(this));
			about.getCancelButton().setText(R.string.close);
			about.getCancelButton().setOnClickListener(new DismissClickListener(this, about));
			return about;
		case 2:
			final TextInputDialog save = new TextInputDialog(this, 2, R.string.save_to_sd_card,
					R.string.file_name, LoopStorage.currentLoopName);
			save.getOkButton().setText(R.string.save);
			save.getOkButton().setOnClickListener(new SaveNewFileListener(this, save));
			return save;
		case 3:
		case 4:
			// Ids 3 and 4 share one dialog class, which receives the id to tell them apart.
			return new LoadLoopsDialog(this, id);
		case SHARE_DIALOG:
			final TextInputDialog share = new TextInputDialog(this, SHARE_DIALOG, R.string.share,
					R.string.file_name, LoopStorage.currentLoopName);
			share.getOkButton().setText(R.string.share);
			share.getOkButton().setOnClickListener(new ShareFileListener(this, share));
			return share;
		case 8:
			return LoopStorage.createTutorialDialog(this);
		case 9:
			final MessageDialog whatsNew = new MessageDialog(this, 9, R.string.whats_new,
					getString(R.string.whats_new_text));
			whatsNew.getOkButton().setVisibility(View.VISIBLE);
			whatsNew.getOkButton().setText(R.string.tutorial);
			whatsNew.getOkButton().setOnClickListener(new ShowInfoDialogListener(this));
			whatsNew.getCancelButton().setText(R.string.close);
			whatsNew.getCancelButton().setOnClickListener(new DismissDialogListener(this, whatsNew));
			return whatsNew;
		}
		// Any other id falls back to the default, which builds no dialog.
		return super.onCreateDialog(id);
	}
}
