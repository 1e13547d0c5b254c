/*
 * Shows the steps value of the settings seek bar (progress plus 12) and switches the radio group
 * to Custom on every progress change, whether or not the user made it.
 */
package com.lanravio.songcomposer.dialogs;

import android.widget.SeekBar;
import android.widget.TextView;

import com.lanravio.track.PatternLength;

final class TimeSignatureSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsDialog settingsDialog;
    final TextView valueText;

    TimeSignatureSeekBarListener(SettingsDialog settingsDialog, TextView valueText) {
        this.settingsDialog = settingsDialog;
        this.valueText = valueText;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        valueText.setText((progress + 12) + "");
        // fromUser is ignored, so a preset moving the bar also checks Custom until
        // TimeSignatureRadioListener checks the preset again.
        settingsDialog.timeRadioGroup.check(PatternLength.Custom.getId());
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
