/*
 * Closes the loop details dialog without touching the name field or any track, and serves as the
 * cancel button in both add and edit mode.
 */
package com.lanravio.songcomposer.dialogs;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final LoopDetailsDialog dialog;

    CancelClickListener(LoopDetailsDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }

}
