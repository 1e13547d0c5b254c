package com.lanravio.loopcomposer;

import android.view.View;

/**
 * Options-menu button that closes the menu and then shows the loop settings.
 */
final class ClearActionClickListener implements View.OnClickListener {
    final OptionsMenu composer;
    final LoopComposerActivity activity;

    ClearActionClickListener(OptionsMenu composer, LoopComposerActivity activity) {
        this.composer = composer;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Hide first so the menu is not left open behind the settings.
        this.composer.hide();
        this.activity.showLoopSettings();
    }
}
