package com.lanravio.loopcomposer;

import android.view.View;

/**
 * Options-menu button that closes the menu and then opens the activity's channels dialog.
 */
final class ApplyActionClickListener implements View.OnClickListener {
    final OptionsMenu composer;
    final LoopComposerActivity activity;

    ApplyActionClickListener(OptionsMenu composer, LoopComposerActivity activity) {
        this.composer = composer;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Hide before opening the dialog so the menu is not left open behind it.
        this.composer.hide();
        this.activity.showChannelsDialog();
    }
}
