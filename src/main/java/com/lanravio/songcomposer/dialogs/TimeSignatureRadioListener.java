/*
 * Moves the steps seek bar to a preset's step count when a preset radio button is checked;
 * checking Custom leaves the seek bar as it is.
 */
package com.lanravio.songcomposer.dialogs;

import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.lanravio.track.PatternLength;

final class TimeSignatureRadioListener implements RadioGroup.OnCheckedChangeListener {
    final SettingsDialog settingsDialog;
    final SeekBar seekBar;

    TimeSignatureRadioListener(SettingsDialog settingsDialog, SeekBar seekBar) {
        this.settingsDialog = settingsDialog;
        this.seekBar = seekBar;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId != PatternLength.Custom.getId()) {
            seekBar.setProgress(PatternLength
                    .fromId(settingsDialog.timeRadioGroup.getCheckedRadioButtonId())
                    .getSteps() - 12);
            // When the progress changes, TimeSignatureSeekBarListener checks Custom, so the chosen
            // preset is checked again here.
            group.check(checkedId);
        }
    }

}
