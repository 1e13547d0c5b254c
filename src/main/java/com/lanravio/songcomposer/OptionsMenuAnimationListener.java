/*
 * Listener for the options menu fade-out: only the end callback acts, setting the menu layout to
 * GONE so it no longer takes space or receives touches once the fade finishes.
 */
package com.lanravio.songcomposer;

import android.view.View;
import android.view.animation.Animation;

final class OptionsMenuAnimationListener implements Animation.AnimationListener {
	
	final OptionsMenu menu;
	
	OptionsMenuAnimationListener(OptionsMenu menu) {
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
		menu.layout.setVisibility(View.GONE);
	}
}
