/*
 * Base prompt dialog built from the input_dialog layout, with a title, OK and Cancel buttons and
 * an empty content frame. Subclasses put their views in the frame through addContent and attach
 * their own OK behaviour through getOkButton, while Cancel is wired here to close. close dismisses
 * the dialog and asks the owner activity to drop its managed dialog with dialogId, so the next
 * show builds a fresh one.
 */
package com.lanravio.ui.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.loops.R;
import com.lanravio.AppConfig;

public class InputDialog
        extends Dialog {

    public static int width = 320;
    private final Button okButton;
    private final Button cancelButton;
    /**
     * Id under which the owner activity manages this dialog; close passes it to removeDialog.
     */
    public final int dialogId;

    public InputDialog(final Activity ownerActivity, final int dialogId, final int titleRes) {
        super(ownerActivity);

        this.dialogId = dialogId;

        // hide the title bar and enable full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setOwnerActivity(ownerActivity);
        // Window features are requested above because Android only accepts them before content is
        // set.
        setContentView(R.layout.input_dialog);

        final TextView title = (TextView) findViewById(R.id.input_dialog_title);
        title.setText(titleRes);
        title.setTypeface(AppConfig.titleTypeface);

        okButton = (Button) findViewById(R.id.input_dialog_ok_btn);
        okButton.setTypeface(AppConfig.textTypeface);

        cancelButton = (Button) findViewById(R.id.input_dialog_cancel_btn);
        cancelButton.setTypeface(AppConfig.textTypeface);
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    public final Button getCancelButton() {
        return cancelButton;
    }

    protected final void addContent(final View view) {
        final FrameLayout contentLayout = (FrameLayout) findViewById(R.id.input_dialog_content);
        contentLayout.addView(view);
    }

    public final Button getOkButton() {
        return okButton;
    }

    public final void close() {
        dismiss();
        getOwnerActivity().removeDialog(dialogId);
    }
}
