/*
 * Shows a read-only message in the InputDialog frame with a single button. The OK button is hidden
 * and Cancel is relabelled OK, so the remaining button closes the dialog through
 * CancelClickListener.
 */
package com.lanravio.ui.prompt;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loops.R;
import com.lanravio.AppConfig;

public final class MessageDialog extends InputDialog {

    public MessageDialog(final Activity ownerActivity) {
        // The default use is the error dialog for an unmounted SD card, managed under dialog id 8.
        this(ownerActivity, 8, R.string.error, ownerActivity.getString(R.string.sd_card_not_mounted));
    }

    public MessageDialog(final Activity ownerActivity,
                         final int dialogId,
                         final int titleRes,
                         final String message) {

        super(ownerActivity, dialogId, titleRes);

        final LinearLayout contentLayout = new LinearLayout(ownerActivity);
        contentLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.LEFT);

        final TextView textView = new TextView(ownerActivity);
        textView.setText(message);
        textView.setTypeface(AppConfig.textTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textView.setPadding(0, 0, 0, 5);
        textView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.FILL_PARENT));

        contentLayout.addView(textView);
        // The message goes into the base layout's content frame, above the buttons that layout
        // already holds.
        this.addContent(contentLayout);

        // modify base dialog to have only OK button
        this.getOkButton().setVisibility(View.GONE);
        // Cancel keeps its close listener, so only its label changes.
        this.getCancelButton().setText(R.string.ok);
    }
}
