/*
 * Closes an InputDialog when its Cancel button is clicked, which also removes the dialog from its
 * activity.
 */
package com.lanravio.ui.prompt;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final InputDialog dialog;

    CancelClickListener(final InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.close();
    }
}
