/*
 * Click handler for one row of LoadLoopsDialog, taking the loop name from the clicked TextView. In
 * load mode (dialogId 3) it stops playback, resets sounds and loads that loop. In delete mode
 * (dialogId 4) it asks for confirmation first. Any other id does nothing.
 */
package com.lanravio.songcomposer.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.loops.R;
import com.lanravio.playback.Sequencer;
import com.lanravio.playback.SoundManager;
import com.lanravio.storage.LoopStorage;
import com.lanravio.ui.prompt.MessageDialog;

final class LoopFileClickListener implements View.OnClickListener {
    final LoadLoopsDialog loadDialog;
    final Activity activity;

    LoopFileClickListener(LoadLoopsDialog loadDialog, Activity activity) {
        this.loadDialog = loadDialog;
        this.activity = activity;
    }

    public final void onClick(View v) {
        switch (loadDialog.dialogId) {
            case 3:
                Sequencer.getInstance().stop();
                SoundManager.getInstance().reset();
                LoopStorage.loadLoop(activity, ((TextView) v).getText().toString());
                loadDialog.close();
                break;

            case 4:
                // The confirmation dialog uses id -1 and Yes/No labels. Its OK button is made
                // visible and wired to DeleteConfirmClickListener, which receives this listener so
                // it can reach the list dialog.
                MessageDialog dialog = new MessageDialog(activity, -1,
                        R.string.warning,
                        activity.getString(R.string.deleting_file,
                                ((TextView) v).getText().toString()));

                dialog.getCancelButton().setText(R.string.no);

                dialog.getOkButton().setVisibility(View.VISIBLE);
                dialog.getOkButton().setText(R.string.yes);
                dialog.getOkButton().setOnClickListener(new DeleteConfirmClickListener(this, dialog, v));

                dialog.show();
                break;
        }
    }
}
