/*
 * Applies the settings dialog. The checked radio button picks the PatternLength, and the seek
 * bars, with their offsets added back, give the steps, BPM and song length. The activity is then
 * laid out again and the dialog closes.
 */
package com.lanravio.songcomposer.dialogs;

import android.view.View;
import android.widget.SeekBar;

import com.lanravio.AppConfig;
import com.lanravio.track.PatternLength;
import com.lanravio.track.Sequencer;

final class SettingsOkClickListener implements View.OnClickListener {
    final SettingsDialog settingsDialog;
    final SeekBar timeSigSeekBar;
    final SeekBar bpmSeekBar;
    final SeekBar songLengthSeekBar;

    SettingsOkClickListener(SettingsDialog settingsDialog, SeekBar timeSigSeekBar,
                            SeekBar bpmSeekBar, SeekBar songLengthSeekBar) {
        this.settingsDialog = settingsDialog;
        this.timeSigSeekBar = timeSigSeekBar;
        this.bpmSeekBar = bpmSeekBar;
        this.songLengthSeekBar = songLengthSeekBar;
    }

    public final void onClick(View v) {
        PatternLength newPatternLength =
                PatternLength.fromId(settingsDialog.timeRadioGroup.getCheckedRadioButtonId());

        // Only Custom takes its step count from the seek bar (progress 4 gives 16 steps); presets
        // keep their own.
        if (newPatternLength == PatternLength.Custom) {
            PatternLength.Custom.setSteps(timeSigSeekBar.getProgress() + 12);
        }

        Sequencer.length = newPatternLength;
        AppConfig.bpm = bpmSeekBar.getProgress() + 60;
        Sequencer.stepCount = songLengthSeekBar.getProgress() + 6;

        // Relayout runs after all three values are written, so it sees the new ones.
        settingsDialog.activity.relayout();
        settingsDialog.dismiss();
    }
}
