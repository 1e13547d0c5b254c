/*
 * Dismisses the settings dialog without applying anything. Seek bar and radio changes are
 * discarded, and onStart reloads them from the stored values the next time the dialog is shown.
 */
package com.lanravio.songcomposer.dialogs;

import android.view.View;

final class SettingsCancelClickListener implements View.OnClickListener {
    final SettingsDialog dialog;

    SettingsCancelClickListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }
}
