/*
 * Handles the save button of the loop details dialog in edit mode. A non-empty name renames, in
 * place, the track that configure was given.
 */
package com.lanravio.songcomposer.dialogs;

import android.view.View;
import android.widget.Toast;

import com.loops.R;
import com.lanravio.track.Track;

final class SaveLoopClickListener implements View.OnClickListener {
    final LoopDetailsDialog dialog;
    final Track loop;

    SaveLoopClickListener(LoopDetailsDialog dialog, Track loop) {
        this.dialog = dialog;
        this.loop = loop;
    }

    public final void onClick(View v) {
        if (dialog.nameField.getText().toString().equals("")) {
            Toast.makeText(dialog.activity, R.string.loop_name_cannot_be_empty,
                    Toast.LENGTH_SHORT).show();
        } else {
            loop.setName(dialog.nameField.getText().toString());
            // The views are redrawn after the rename so the new name is shown.
            dialog.activity.invalidateViews();
            dialog.dismiss();
        }
    }

}
