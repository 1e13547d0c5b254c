/*
 * Updates a label live as the song-length bar moves, without touching the song.
 */
package com.lanravio.songcomposer.dialogs;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Previews the step count as progress plus 6, e.g. 2 shows 8. The value is applied only on OK.
 */
final class SongLengthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsDialog settingsDialog;
    final TextView valueText;

    SongLengthSeekBarListener(SettingsDialog settingsDialog, TextView valueText) {
        this.settingsDialog = settingsDialog;
        this.valueText = valueText;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Adds 6 to the position, so the lowest progress, 0, shows 6 steps.
        valueText.setText((progress + 6) + "");
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

}
