/*
 * Click handler that hides the options menu first and then finishes the composer activity, closing
 * the screen.
 */
package com.lanravio.loopcomposer;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final OptionsMenu menu;
    final LoopComposerActivity activity;

    FinishClickListener(OptionsMenu menu, LoopComposerActivity activity) {
        this.menu = menu;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.menu.hide();
        this.activity.finish();
    }
}
