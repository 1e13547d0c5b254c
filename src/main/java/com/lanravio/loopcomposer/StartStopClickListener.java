/*
 * Links one options-menu button to the loop composer's player, calling refreshPlayer on the
 * activity it was built with after the menu has closed.
 */
package com.lanravio.loopcomposer;

import android.view.View;

/**
 * Options-menu button that closes the menu, then has the activity register the loop with the
 * player again and start or stop playback.
 */
final class StartStopClickListener implements View.OnClickListener {
    final OptionsMenu menu;
    final LoopComposerActivity activity;

    StartStopClickListener(OptionsMenu menu, LoopComposerActivity activity) {
        this.menu = menu;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The menu is hidden first, so it is closed before the activity acts.
        this.menu.hide();
        this.activity.refreshPlayer();
    }
}
