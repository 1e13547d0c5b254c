/*
 * Binds a seek bar and a check box to the loop's master channel, which is shared with the loop.
 * Each move or toggle is written to it at once, so OK only closes the dialog, and there is no way
 * to undo a change.
 */
package com.lanravio.loopcomposer.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.loops.R;
import com.lanravio.AppConfig;
import com.lanravio.loopcomposer.LoopComposerActivity;
import com.lanravio.track.Channel;
import com.lanravio.track.Track;

/**
 * The loop's own master volume, as a percentage, and mute; both apply to all its layers at once.
 */
public final class LoopSettingsDialog extends Dialog
        implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    /**
     * The loop's own master channel; every change below goes straight into it.
     */
    private final Channel master;
    private final TextView volumeValue;

    public LoopSettingsDialog(final LoopComposerActivity activity, final Track loop) {
        super(activity);
        setOwnerActivity(activity);
        this.master = loop.getMaster();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loop_settings_dialog);

        final TextView title = (TextView) findViewById(R.id.ls_title);
        title.setText(activity.getString(R.string.loop_settings_title, loop.getName()));
        title.setTypeface(AppConfig.titleTypeface);

        volumeValue = (TextView) findViewById(R.id.ls_volume_value);
        // Shows the percentage before any move, matching the bar's starting position.
        volumeValue.setText(master.getVolumePercent() + "%");
        final SeekBar volume = (SeekBar) findViewById(R.id.ls_volume_seekbar);
        volume.setMax(100);
        // The listener is attached after the progress is set, so opening the dialog writes nothing
        // back to the channel.
        volume.setProgress(master.getVolumePercent());
        volume.setOnSeekBarChangeListener(this);

        final CheckBox mute = (CheckBox) findViewById(R.id.ls_mute_checkbox);
        // Likewise set before the listener, so the initial state does not toggle mute.
        mute.setChecked(master.isMuted());
        mute.setOnCheckedChangeListener(this);

        findViewById(R.id.ls_ok_btn).setOnClickListener(this);
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // The raw 0 to 100 value is passed as text, e.g. 75 becomes "75". The mixer instead passes
        // a float scaled by the default volume.
        master.setVolume(progress + "");
        volumeValue.setText(progress + "%");
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, final boolean checked) {
        master.setMuted(checked);
    }

    @Override
    public void onClick(final View v) {
        // Nothing left to apply here: the volume and mute were already written as they changed.
        dismiss();
    }
}
