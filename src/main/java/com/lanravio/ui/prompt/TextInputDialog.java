/*
 * Prompts for a short single-line text entry below a label, inside the InputDialog frame. The
 * caller supplies the title, label and hint, wires the OK button itself and reads the entered text
 * through getInput; Cancel closes the dialog as in the base class.
 */
package com.lanravio.ui.prompt;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loops.R;
import com.lanravio.AppConfig;

public final class TextInputDialog extends InputDialog {
    /**
     * Returned by getInput; its text is the dialog's result.
     */
    private final EditText input;

    public TextInputDialog(final Activity ownerActivity,
                           final int dialogId,
                           final int titleRes,
                           final int textResId,
                           final String hint) {

        super(ownerActivity, dialogId, titleRes);

        final LinearLayout contentLayout = new LinearLayout(ownerActivity);
        contentLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.LEFT);

        // text label
        final TextView textView = new TextView(ownerActivity);
        textView.setText(textResId);
        textView.setTypeface(AppConfig.textTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(0, 0, 0, 5);
        textView.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        textView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
        contentLayout.addView(textView);

        // input fields
        input = new EditText(ownerActivity);
        input.setHint(hint);
        input.setTypeface(AppConfig.textTypeface);
        input.setGravity(Gravity.CENTER_VERTICAL);
        // Single line, so Enter does not add line breaks to the entry.
        input.setSingleLine();
        // Caps the entry at 24 characters, whether typed or pasted.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        input.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        contentLayout.addView(input);

        // Only dialog id 2 stretches the content frame to fill its parent; other ids keep the
        // layout's own sizing. This acts on the frame, before the new views are added to it.
        switch (dialogId) {
            case 2:
                this.findViewById(R.id.input_dialog_content).setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                break;
        }

        // Runs after the frame's layout params change above, so the content goes into the resized
        // frame.
        this.addContent(contentLayout);
    }

    public final EditText getInput() {
        return input;
    }
}
