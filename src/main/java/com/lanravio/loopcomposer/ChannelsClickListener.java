/*
 * Links one options-menu button to the loop composer's channels dialog. It keeps the menu and the
 * activity it was built with and uses them only on a click.
 */
package com.lanravio.loopcomposer;

import android.view.View;

/**
 * Options-menu button that closes the menu and then opens the activity's channels dialog.
 */
final class ChannelsClickListener implements View.OnClickListener {
    final OptionsMenu menu;
    final LoopComposerActivity activity;

    ChannelsClickListener(OptionsMenu menu, LoopComposerActivity activity) {
        this.menu = menu;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Hide before opening the dialog so the menu is not left open behind it.
        this.menu.hide();
        this.activity.showChannelsDialog();
    }
}
