/*
 * Drives a hand-built options menu. It finds the options_menu layout in the composer's view tree,
 * styles five TextView items, and attaches a click listener to each, built from this menu and the
 * composer. show toggles the menu, refreshing the start item for the current playback state before
 * a layout animation plays. hide fades the menu out and leaves the end of the fade to
 * HideOnAnimationEndListener.
 */
package com.lanravio.loopcomposer;

import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravio.AppConfig;
import com.lanravio.playback.Sequencer;

public final class OptionsMenu {
	
	private final LayoutAnimationController layoutAnimation;
	final LinearLayout menuLayout;
	private final Animation fadeOutAnimation;

	/**
	 * The composer's content view must already be set, or the findViewById lookups here return
	 * null.
	 */
	public OptionsMenu(final LoopComposerActivity composer) {
		this.menuLayout = (LinearLayout) composer.findViewById(com.loops.R.id.options_menu);
		
		TextView item = (TextView) this.menuLayout.findViewById(com.loops.R.id.options_menu_start);
		item.setTypeface(AppConfig.menuTypeface);
		item.getBackground().setDither(true);
		item.setOnClickListener(new StartStopClickListener(this, composer));
		
		item = (TextView) this.menuLayout.findViewById(com.loops.R.id.options_menu_channels);
		item.setTypeface(AppConfig.menuTypeface);
		if(AppConfig.scale<1) {
			// When scale is below 1 this label drops to 13 sp; the one-argument setTextSize
			// further down also counts in sp, giving 12.
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		}
		item.getBackground().setDither(true);
		item.setOnClickListener(new ChannelsClickListener(this, composer));
		
		item = (TextView) this.menuLayout.findViewById(com.loops.R.id.options_menu_start2);
		item.setTypeface(AppConfig.menuTypeface);
		if(AppConfig.scale<1) {
			item.setTextSize(12f);
		}
		item.getBackground().setDither(true);
		// The options_menu_start2 item opens the loop settings.
		item.setOnClickListener(new LoopSettingsClickListener(this, composer));
		
		item = (TextView) this.menuLayout.findViewById(com.loops.R.id.options_menu_mixer);
		item.setTypeface(AppConfig.menuTypeface);
		item.getBackground().setDither(true);
		item.setOnClickListener(new OpenMixerClickListener(this, composer));
		
		item = (TextView) this.menuLayout.findViewById(com.loops.R.id.options_menu_sc);
		item.setTypeface(AppConfig.menuTypeface);
		item.getBackground().setDither(true);
		item.setOnClickListener(new FinishClickListener(this, composer));
		
		this.layoutAnimation = AnimationUtils.loadLayoutAnimation(composer, com.loops.R.anim.options_menu_in);
		this.fadeOutAnimation = AnimationUtils.loadAnimation(composer, com.loops.R.anim.fade_out);
		this.fadeOutAnimation.setAnimationListener(new HideOnAnimationEndListener(this));
	}

	public final void hide() {
		this.menuLayout.startAnimation(this.fadeOutAnimation);
	}

	public final void show() {
		// A call while the menu is visible closes it, so the menu key toggles it.
		if (this.menuLayout.isShown()) {
			hide();
		} else {
			// The label and icon are refreshed on each opening, because playback may have started
			// or stopped since the last one.
			if (Sequencer.getInstance().isPlaying()) {
				TextView item = (TextView) this.menuLayout
					.findViewById(com.loops.R.id.options_menu_start);
				item.setText(com.loops.R.string.stop);
				item.setCompoundDrawablesWithIntrinsicBounds(0, com.loops.R.drawable.ic_menu_stop, 0, 0);
			} else {
				TextView item = (TextView) this.menuLayout
				.findViewById(com.loops.R.id.options_menu_start);
				item.setText(com.loops.R.string.start);
				item.setCompoundDrawablesWithIntrinsicBounds(0, com.loops.R.drawable.ic_menu_play_clip, 0, 0);
			}
			this.menuLayout.setVisibility(View.VISIBLE);
			this.menuLayout.setLayoutAnimation(this.layoutAnimation);
			this.menuLayout.startLayoutAnimation();
		}
	}
	
	/**
	 * isShown is also false while any ancestor is hidden, not only when the layout itself is.
	 */
	public final boolean isMenuShown() {
		return this.menuLayout.isShown();
	}
}
