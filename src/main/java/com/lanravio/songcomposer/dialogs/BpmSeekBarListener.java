/*
 * Keeps the settings dialog's BPM label in step with its seek bar by adding the 60 offset to the
 * progress. The tempo itself is written only when the settings OK button is pressed.
 */
package com.lanravio.songcomposer.dialogs;

import android.widget.SeekBar;
import android.widget.TextView;

final class BpmSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsDialog settingsDialog;
    final TextView valueText;

    BpmSeekBarListener(SettingsDialog settingsDialog, TextView valueText) {
        this.settingsDialog = settingsDialog;
        this.valueText = valueText;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 to 80 maps to 60 to 140 BPM; for example, progress 60 shows 120.
        valueText.setText((progress + 60) + "");
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
