package com.lanravio.loopcomposer;

import android.view.View;
import android.view.animation.Animation;

/**
 * Runs when the menu's hide animation ends and only then removes the layout.
 */
final class HideOnAnimationEndListener implements Animation.AnimationListener {
    final OptionsMenu composer;

    HideOnAnimationEndListener(OptionsMenu composer) {
        this.composer = composer;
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
        this.composer.menuLayout.setVisibility(View.GONE);
    }
}
