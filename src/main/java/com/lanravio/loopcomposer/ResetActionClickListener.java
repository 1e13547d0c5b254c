package com.lanravio.loopcomposer;

import android.view.View;

/**
 * Options-menu button that closes the menu and then reloads the player through the activity.
 */
final class ResetActionClickListener implements View.OnClickListener {
    final OptionsMenu composer;
    final LoopComposerActivity activity;

    ResetActionClickListener(OptionsMenu composer, LoopComposerActivity activity) {
        this.composer = composer;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The menu is hidden first, so it is closed before the activity acts.
        this.composer.hide();
        this.activity.refreshPlayer();
    }
}
