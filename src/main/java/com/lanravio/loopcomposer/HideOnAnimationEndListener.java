/*
 * Animation callback for the options menu that ignores start and repeat, and sets the menu layout
 * to GONE when the animation ends, so it is no longer drawn or given layout space.
 */
package com.lanravio.loopcomposer;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
    final OptionsMenu menu;

    HideOnAnimationEndListener(OptionsMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The layout stays visible until the animation has finished playing.
        this.menu.menuLayout.setVisibility(View.GONE);
    }
}
