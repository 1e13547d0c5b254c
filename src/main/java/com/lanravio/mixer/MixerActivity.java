/*
 * Shows one row per channel of the loop picked by the intent's "loop_id". Seek bars and mute boxes
 * carry their Channel as a tag, so one listener serves every row. The static current and isShowing
 * fields are set only between onResume and onPause; onChannelPlayed reads them from the timer
 * thread and posts a ChannelLight to flash the matching row's light.
 */
package com.lanravio.mixer;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.loops.R;
import com.lanravio.AppConfig;
import com.lanravio.track.Channel;
import com.lanravio.track.Instrument;
import com.lanravio.track.Track;

import java.util.HashMap;

/**
 * The mixer of one loop: a row per channel with its name, its volume as a percentage of the
 * instrument's default, a mute switch and a light that flashes when the channel sounds.
 */
public class MixerActivity extends Activity
		implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * True only while the mixer is on screen; Track.onTick tells it of played channels meanwhile.
	 */
	public static boolean isShowing = false;

	/**
	 * The resumed mixer, or null; this is the only link the static callback has to an instance.
	 */
	private static MixerActivity current;

	private Track loop;

	/**
	 * Each channel's light view, keyed by its instrument and filled in onCreate.
	 */
	private final HashMap<Instrument, View> lights = new HashMap<Instrument, View>();

	/**
	 * Called from the playback timer's thread, so the light is switched on the UI thread.
	 */
	public static void onChannelPlayed(final Instrument instrument, final Track track) {
		// Read once into a local, so onPause clearing the field between the check and the use
		// can't cause a null dereference.
		final MixerActivity mixer = current;
		// Channels played by any other track are ignored.
		if (mixer != null && track == mixer.loop) {
			final View light = mixer.lights.get(instrument);
			if (light != null) {
				mixer.runOnUiThread(new ChannelLight(light, true));
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mixer);

		// Without the extra, the track at index 0 is shown.
		this.loop = com.lanravio.track.Sequencer.getInstance().getTrack(getIntent().getIntExtra("loop_id", 0));
		final TextView title = (TextView) findViewById(R.id.mixer_title);
		title.setText(getString(R.string.mixer_title, this.loop.getName()));
		title.setTypeface(AppConfig.titleTypeface);

		final ViewGroup rows = (ViewGroup) findViewById(R.id.mixer_channels);
		final LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < this.loop.getChannelCount(); i++) {
			final Channel channel = this.loop.getChannel(i);
			final View row = inflater.inflate(R.layout.mixer_row, rows, false);

			final TextView name = (TextView) row.findViewById(R.id.mixer_row_name);
			name.setText(channel.getInstrument().getNameRes());
			name.setTypeface(AppConfig.typeface);

			final SeekBar volume = (SeekBar) row.findViewById(R.id.mixer_row_volume);
			volume.setMax(100);
			// Set before the listener is attached, so filling in the row does not rewrite the
			// channel's volume.
			volume.setProgress(channel.getVolumePercent());
			volume.setTag(channel);
			volume.setOnSeekBarChangeListener(this);

			final CheckBox mute = (CheckBox) row.findViewById(R.id.mixer_row_mute);
			mute.setChecked(channel.isMuted());
			mute.setTag(channel);
			mute.setOnCheckedChangeListener(this);

			this.lights.put(channel.getInstrument(), row.findViewById(R.id.mixer_row_light));
			rows.addView(row);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		current = this;
		isShowing = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShowing = false;
		current = null;
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		final Channel channel = (Channel) seekBar.getTag();
		// Scales the percentage against the instrument's default, e.g. 50 with a default of 0.8
		// gives 0.4; 100 restores the default. Dividing by 100f keeps the result fractional.
		channel.setVolume(progress * channel.getDefaultVolume() / 100f);
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public void onCheckedChanged(final CompoundButton button, final boolean checked) {
		((Channel) button.getTag()).setMuted(checked);
	}
}
