/*
 * Title-less dialog with one name field, used to add a new loop track or rename an existing one.
 * The constructor only builds the views. configure must be called before each show to pick the
 * mode, relabel the OK button and attach fresh button listeners, which read nameField and activity
 * back from this dialog.
 */
package com.lanravio.songcomposer.dialogs;

import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loops.R;
import com.lanravio.AppConfig;
import com.lanravio.track.Track;
import com.lanravio.songcomposer.ComposerMainActivity;

public final class LoopDetailsDialog extends Dialog {

    final ComposerMainActivity activity;
    /**
     * Read by the add and save listeners when their button is pressed.
     */
    final EditText nameField;

    public LoopDetailsDialog(ComposerMainActivity activity) {
        super(activity);
        this.activity = activity;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loop_details_dialog);

        TextView nameText = (TextView) findViewById(R.id.ld_name_text);
        nameText.setTypeface(AppConfig.typeface);

        nameField = (EditText) findViewById(R.id.ld_name_textfield);
        nameField.setHint("<" + activity.getString(R.string.loop_name) + ">");
    }

    /**
     * Passing null selects add mode with an empty field; passing a track selects save mode with
     * the field filled in with the track's current name.
     */
    public final void configure(final Track loop) {
        Button okButton = (Button) findViewById(R.id.ld_ok_btn);
        okButton.setTypeface(AppConfig.typeface);

        Button cancelButton = (Button) findViewById(R.id.ld_cancel_btn);
        cancelButton.setTypeface(AppConfig.typeface);

        cancelButton.setOnClickListener(new CancelClickListener(this));

        if (loop == null) {
            okButton.setText(R.string.add);
            okButton.setOnClickListener(new AddLoopClickListener(this));
            nameField.setText(""); // explicitly set blank to clear previous entry
        } else {
            okButton.setText(R.string.save);
            okButton.setOnClickListener(new SaveLoopClickListener(this, loop));
            nameField.setText(loop.getName());
        }
    }

    @Override
    protected final void onStart() {
        super.onStart();
    }

}
