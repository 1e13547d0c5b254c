/*
 * Links one options-menu button to the loop composer's settings. It keeps the menu and the
 * activity it was given and calls them in order on each click.
 */
package com.lanravio.loopcomposer;

import android.view.View;

/**
 * Options-menu button that closes the menu and then shows the loop settings.
 */
final class LoopSettingsClickListener implements View.OnClickListener {
    final OptionsMenu menu;
    final LoopComposerActivity activity;

    LoopSettingsClickListener(OptionsMenu menu, LoopComposerActivity activity) {
        this.menu = menu;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Hide first so the menu is not left open behind the settings.
        this.menu.hide();
        this.activity.showLoopSettings();
    }
}
