/*
 * Handles the OK button of the share dialog. An empty name shows a toast and leaves the dialog
 * open; any other name stops playback, hands the whole song and the typed name to LoopStorage, and
 * closes the dialog.
 */
package com.lanravio.songcomposer;

import android.view.View;
import android.widget.Toast;

import com.loops.R;
import com.lanravio.storage.LoopStorage;

final class ShareFileListener implements View.OnClickListener {

    final ComposerMainActivity activity;
    final com.lanravio.ui.prompt.TextInputDialog dialog;

    ShareFileListener(ComposerMainActivity activity, com.lanravio.ui.prompt.TextInputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only an exactly empty name is rejected; a name of spaces passes.
        if (dialog.getInput().getText().toString().equals("")) {
            Toast.makeText(activity, R.string.file_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
        } else {
            // Playback stops before the song is shared under the typed name.
            com.lanravio.playback.Sequencer.getInstance().stop();
            // The text is read again here rather than reused from the check, with the same value.
            LoopStorage.shareLoop(activity, com.lanravio.track.Sequencer.getInstance(), dialog.getInput().getText().toString());
            dialog.close();
        }
    }
}
