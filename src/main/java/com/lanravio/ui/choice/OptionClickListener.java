/*
 * Relays a click on a ChoiceDialog option to the dialog's onOptionSelected with the clicked view's
 * index tag, then dismisses the dialog.
 */
package com.lanravio.ui.choice;

import android.app.Activity;
import android.view.View;

final class OptionClickListener implements View.OnClickListener {
    final ChoiceDialog dialog;
    final Activity activity;

    OptionClickListener(final ChoiceDialog dialog, final Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Unboxes the Integer tag set by ChoiceDialog; the selection runs before dismissal.
        dialog.onOptionSelected((Integer) v.getTag(), activity);

        dialog.dismiss();
    }
}
