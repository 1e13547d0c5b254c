package com.lanravio.loopcomposer;

import android.view.View;

/**
 * Options-menu button that closes the menu and then finishes the composer activity.
 */
final class FinishClickListener implements View.OnClickListener {
    final OptionsMenu composer;
    final LoopComposerActivity activity;

    FinishClickListener(OptionsMenu composer, LoopComposerActivity activity) {
        this.composer = composer;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Hide the menu before finishing the activity.
        this.composer.hide();
        this.activity.finish();
    }
}
