/*
 * OK handler of a text-input dialog that saves the track Sequencer under the name the user typed.
 */
package com.lanravio.songcomposer;

import android.view.View;
import android.widget.Toast;

import com.loops.R;
import com.lanravio.storage.LoopStorage;

final class SaveNewFileListener implements View.OnClickListener {

	final ComposerMainActivity activity;
	final com.lanravio.ui.prompt.TextInputDialog dialog;
	
	SaveNewFileListener(ComposerMainActivity activity, com.lanravio.ui.prompt.TextInputDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// An empty name only shows a toast and leaves the dialog open; a name made only of spaces
		// passes this check.
		if (dialog.getInput().getText().toString().equals("")) {
			Toast.makeText(activity, R.string.file_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
		} else {
            // Playback stops before LoopStorage.saveLoop writes the sequencer; then the dialog
            // closes and managed dialog id 2 is removed, so the activity rebuilds it the next time
            // it is shown.
            com.lanravio.playback.Sequencer.getInstance().stop();
            LoopStorage.saveLoop(activity, dialog.getInput().getText().toString(), com.lanravio.track.Sequencer.getInstance());
            dialog.dismiss();
            activity.removeDialog(2);
		}
	}
}
