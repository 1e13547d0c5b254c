/*
 * Runs when the user confirms a loop deletion. It closes the confirmation, deletes the stored loop
 * named by the clicked list row, and then closes the list dialog as well.
 */
package com.lanravio.songcomposer.dialogs;

import android.view.View;
import android.widget.TextView;

import com.lanravio.storage.LoopStorage;
import com.lanravio.ui.prompt.MessageDialog;

final class DeleteConfirmClickListener implements View.OnClickListener {
    final LoopFileClickListener parent;
    final MessageDialog dialog;
    final View view;

    DeleteConfirmClickListener(LoopFileClickListener parent, MessageDialog dialog, View view) {
        this.parent = parent;
        this.dialog = dialog;
        this.view = view;
    }

    public final void onClick(View v) {
        dialog.close();

        // The row's text is the file name without its .dbp extension, as LoadLoopsDialog builds
        // it.
        LoopStorage.deleteLoop(parent.activity, ((TextView) view).getText().toString());
        parent.loadDialog.close();
    }
}
