/*
 * Builds a dialog listing the saved loops found in the MyLoops folder on external storage, one
 * centred text row per loop. The same dialog serves loading (dialogId 3) and deleting (dialogId
 * 4). Each row gets its own LoopFileClickListener, which takes the row text as the loop name and
 * acts according to the dialog's id. When there are no loops, the dialog shows a message instead
 * and its cancel button reads OK.
 */
package com.lanravio.songcomposer.dialogs;

import android.app.Activity;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.loops.R;
import com.lanravio.AppConfig;
import com.lanravio.ui.prompt.InputDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class LoadLoopsDialog extends InputDialog {

    public LoadLoopsDialog(final Activity activity, int dialogId) {
        super(activity, dialogId, R.string.load_from_sd_card);

        final LinearLayout loopFileLayout = new LinearLayout(activity);
        loopFileLayout.setOrientation(LinearLayout.VERTICAL);
        loopFileLayout.setMinimumWidth(250);

        final String[] loopNames = getLoopNames();

        // The OK button is hidden in every case, so choosing a row or pressing cancel are the only
        // ways out.
        getOkButton().setVisibility(View.GONE);

        TextView titleText = (TextView) findViewById(R.id.input_dialog_title);
        // A missing folder, an empty folder or unreadable storage all produce an empty array and
        // end up here.
        if (loopNames.length == 0) {
            titleText.setText(R.string.no_loops_found);

            TextView messageText = new TextView(activity);
            messageText.setText(activity.getString(R.string.load_no_loops_found_message, "MyLoops"));
            messageText.setTypeface(AppConfig.typeface);
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageText.setMaxWidth(width);
            messageText.setGravity(Gravity.CENTER);
            loopFileLayout.addView(messageText);

            // With nothing to choose, cancel is relabelled so that the only remaining button reads
            // as an acknowledgement.
            getCancelButton().setText(R.string.ok);
        } else {
            // Any other dialogId leaves the title untouched here.
            switch (this.dialogId) {
                case 3:
                    titleText.setText(loopNames.length == 1 ?
                            activity.getString(R.string.loops_found_title_single)
                            : activity.getString(R.string.loops_found_title_multiple, loopNames.length));
                    break;

                case 4:
                    titleText.setText(R.string.warning_select_loop_file_to_delete_title);
                    titleText.setGravity(Gravity.CENTER);
                    break;
            }

            // The title separator is hidden once there are two or more rows.
            if (loopNames.length > 1) {
                findViewById(R.id.input_dialog_title_separator).setVisibility(View.INVISIBLE);
            }

            for (int i = 0; i < loopNames.length; i++) {
                String loopFileName = loopNames[i];

                final TextView fileNameText = new TextView(activity);
                fileNameText.setText(loopFileName);
                fileNameText.setTypeface(AppConfig.typeface);
                fileNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                fileNameText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));
                fileNameText.setGravity(Gravity.CENTER);

                // Each row gets a fresh listener, and the listener tells rows apart only by the
                // clicked view's text.
                fileNameText.setOnClickListener(new LoopFileClickListener(this, activity));

                loopFileLayout.addView(fileNameText);
                // Dividers go only between rows, so three loops give three rows and two dividers.
                if (i != (loopNames.length - 1)) {
                    ImageView divider = new ImageView(activity);
                    divider.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                            LayoutParams.WRAP_CONTENT));
                    divider.setImageResource(R.drawable.divider_horizontal_dim_dark);
                    divider.setPadding(0, 6, 0, 6);
                    loopFileLayout.addView(divider);
                }
            }
        }

        addContent(loopFileLayout);
    }

    /**
     * Lists the .dbp files in MyLoops with the extension removed, creating the folder first if it
     * is missing. The order follows listFiles, which is not sorted.
     */
    private static String[] getLoopNames() {

        File rootDirectory = new File(Environment.getExternalStorageDirectory(), "MyLoops");
        if (!rootDirectory.exists()) {
            rootDirectory.mkdir();
        }

        List<String> loopNames = new ArrayList<String>();
        File[] entries = rootDirectory.listFiles();
        // listFiles() returns null when the storage is not readable
        if (entries != null) {
            for (File entry : entries) {
                if (entry.isFile() && entry.getName().endsWith(".dbp")) {
                    // The name is cut at the first ".dbp", so song.dbp becomes song. Subfolders
                    // and other files are skipped.
                    loopNames.add(entry.getName().substring(0, entry.getName().indexOf(".dbp")));
                }
            }
        }

        String[] loopNamesArray = new String[loopNames.size()];
        for (int i = 0; i < loopNames.size(); i++) {
            loopNamesArray[i] = loopNames.get(i);
        }

        return loopNamesArray;
    }
}
