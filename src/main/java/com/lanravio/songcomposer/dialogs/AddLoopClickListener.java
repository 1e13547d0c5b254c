/*
 * Handles the add button of the loop details dialog. A non-empty name creates a new track in the
 * sequencer; an empty name shows a short toast asking for a name.
 */
package com.lanravio.songcomposer.dialogs;

import android.view.View;
import android.widget.Toast;

import com.loops.R;
import com.lanravio.track.Sequencer;
import com.lanravio.track.Track;

final class AddLoopClickListener implements View.OnClickListener {

    final LoopDetailsDialog dialog;

    AddLoopClickListener(LoopDetailsDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        // Only an exactly empty string is refused, so a name made only of spaces is accepted.
        if (dialog.nameField.getText().toString().equals("")) {
            Toast.makeText(dialog.activity, R.string.loop_name_cannot_be_empty,
                    Toast.LENGTH_SHORT).show();
        } else {
            Sequencer.getInstance().addTrack(new Track(dialog.nameField.getText().toString()));
            dialog.activity.invalidateViews();
            dialog.dismiss();
        }
    }

}
