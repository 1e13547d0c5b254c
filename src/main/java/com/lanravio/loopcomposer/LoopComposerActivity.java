/*
 * Full-screen editor for one loop, found by the "loop_id" intent extra in the track-side Sequencer
 * singleton. Each channel of the loop becomes a PatternGridView inside a ViewFlipper, and a side
 * TracksTab, a ScrollThumbnail and a custom OptionsMenu all reach the shown child through
 * getCurrentLayerView. onCreate only wires the views; onStart stops playback and rebuilds the
 * layers. Each rebuild registers the loop and all layer views as listeners on the playback
 * Sequencer singleton, which is a different class from the track Sequencer that holds the song
 * data.
 */
package com.lanravio.loopcomposer;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.loops.R;
import com.lanravio.AppConfig;
import com.lanravio.guiitems.ScrollThumbnail;
import com.lanravio.loopcomposer.dialogs.ChannelsDialog;
import com.lanravio.loopcomposer.dialogs.LayerContextDialog;
import com.lanravio.loopcomposer.dialogs.LoopSettingsDialog;
import com.lanravio.playback.Sequencer;
import com.lanravio.track.Channel;
import com.lanravio.track.Track;

import java.util.ArrayList;
import java.util.List;

public class LoopComposerActivity extends Activity {

	private Track loop;
	
	private int loopId;

	private OptionsMenu optionsMenu;

	ScrollThumbnail scrollThumbnail;

	private ViewFlipper viewFlipper;

	private List<PatternGridView> layerViews;

	private TracksTab tracksTab;

	private ImageView muteIcon;

	private AudioManager audioManager;
	
	/**
	 * Clearing first drops listeners left from earlier views, so only the loop and the views just
	 * built get notified.
	 */
	private void updatePlayer() {
		final Sequencer player = Sequencer.getInstance();
		player.clearListeners();
		player.addListener(loop);
		for(final PatternGridView view : this.layerViews) {
			player.addListener(view);
		}
	}

	final void dismissOptionsMenu() {
		if (this.optionsMenu.isMenuShown()) {
			this.optionsMenu.hide();
		}
	}

	public final void scrollToLayer(final float y) {
		// Taps are split into three bands unless there are four or more layers; with two layers on
		// a 480-pixel screen, y 400 gives index 2, which has no layer and opens the channels
		// dialog instead.
		final int layersCount = this.layerViews.size() < 4 ? 3 : 4;
		final int index = (int) (layersCount * y / AppConfig.screenHeight);
		// A tap on the band of the layer already shown does nothing, not even a redraw.
		if (this.viewFlipper.getDisplayedChild() != index) {
			if(index >= this.layerViews.size()) {
				showChannelsDialog();
			} else {
			    this.viewFlipper.setDisplayedChild(index);
			    this.tracksTab.redraw();
			}
		}
	}

	public final void setMuteIconShown(final boolean show) {
		this.muteIcon.setVisibility(show?View.VISIBLE:View.GONE);
	}
	
	public final Track getLoop() {
		return this.loop;
	}
	
	/**
	 * Sorting first keeps the flipper children in the same order as loop.getChannel(i), which
	 * TracksTab uses to lay out its bands.
	 */
	public final void reloadLayers() {
		this.loop.sortChannels();
		this.layerViews.clear();
		this.viewFlipper.removeAllViews();
		for(final Channel channel : this.loop.getChannels()) {
			final PatternGridView view = new PatternGridView(this, channel);
			this.viewFlipper.addView(view);
			this.layerViews.add(view);
			registerForContextMenu(view);
		}
		// Shows the last child, which is the channel sorted to the end.
		this.viewFlipper.setDisplayedChild(this.viewFlipper.getChildCount() - 1);		
		// TracksTab creates its off-screen bitmap in onMeasure and its redraw paints only once
		// that bitmap exists, so measuring here lets the first redraw work before layout.
		this.tracksTab.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.tracksTab.redraw();
		updatePlayer();
	}
	
	public final PatternGridView getCurrentLayerView() {
		return (PatternGridView) this.viewFlipper.getCurrentView();
	}
	
	public final void showChannelsDialog() {
		new ChannelsDialog(this).show();	
	}
	
	public final int getLoopId() {
		return this.loopId;
	}
	
	public final void showLoopSettings() {
		// Fully qualified because the imported Sequencer is the playback one, while this one holds
		// the song's tracks.
		if(com.lanravio.track.Sequencer.getInstance().getTrackCount() == 1) {
			Toast.makeText(this, R.string.only_one_loop, Toast.LENGTH_SHORT).show();
		} else {
			new LoopSettingsDialog(this, this.loop).show();
		}
	}
	
	public final void refreshPlayer() {
		updatePlayer();
		Sequencer.getInstance().start();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loopcomposer);
		this.muteIcon = (ImageView) findViewById(R.id.mute_icon);
		this.tracksTab = (TracksTab) findViewById(R.id.tracksTab);
		this.tracksTab.setComposer(this);
		this.viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		this.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		this.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		this.layerViews = new ArrayList<PatternGridView>();
		this.scrollThumbnail = (ScrollThumbnail) findViewById(R.id.scroll_thumbnail);
		this.scrollThumbnail.setScrollView((HorizontalScrollView) findViewById(R.id.main_scroll_view));
		this.scrollThumbnail.setComposer(this);
		
		((HorizontalScrollView) findViewById(R.id.main_scroll_view))
		.setOnTouchListener(new DragTouchListener(this));
		
		this.optionsMenu = new OptionsMenu(this);
		this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		
		// getExtras() is used unchecked, so the starting intent must carry the loop_id extra.
		this.loopId = getIntent().getExtras().getInt("loop_id");
		this.loop = com.lanravio.track.Sequencer.getInstance().getTrack(this.loopId);
		
		this.tracksTab.setLoop(this.loop);
	}

	/**
	 * reloadLayers registers each layer view, so a long press on any layer opens
	 * LayerContextDialog in place of a system menu.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		new LayerContextDialog(this).show();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return true;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is consumed only while the custom menu is open, and the D-pad keys move the shown
		// layer's cursor by one unit and still pass to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (this.optionsMenu.isMenuShown()) {
				this.optionsMenu.hide();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			getCurrentLayerView().moveCursor(0f, -1f);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			getCurrentLayerView().moveCursor(0f, +1f);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			getCurrentLayerView().moveCursor(-1f, 0f);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			getCurrentLayerView().moveCursor(+1f, 0f);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			getCurrentLayerView().applyCursorNote();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		this.optionsMenu.show();
		// false keeps the empty system menu unprepared, so every menu key press comes back here.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Playback is stopped before reloadLayers replaces the layer views and the listener set.
		Sequencer.getInstance().stop();
		this.reloadLayers();
		Toast.makeText(this, getString(R.string.editing_loop, this.loop.getName()), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sequencer.getInstance().stop();
	}

	@Override
	public boolean onTrackballEvent(final MotionEvent event) {
		boolean handled = false;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Trackball movement passes its relative x and y straight through as cursor deltas,
			// and a press places a note at the cursor.
			getCurrentLayerView().moveCursor(event.getX(), event.getY());
			handled = true;
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			getCurrentLayerView().applyCursorNote();
			handled = true;
		}
		return handled || super.onTrackballEvent(event);
	}
}
