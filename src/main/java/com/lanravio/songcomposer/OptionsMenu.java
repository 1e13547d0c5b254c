/*
 * Controls the options_menu LinearLayout: the constructor styles its five items and gives each its
 * own click listener, and every one of those listeners calls hide before acting. show toggles the
 * menu, first setting the start item to play or stop from the playback Sequencer state, then
 * running the options_menu_in layout animation. hide runs fade_out, and
 * OptionsMenuAnimationListener sets the layout to GONE when the fade ends. The activity's content
 * must already contain options_menu when the constructor runs.
 */
package com.lanravio.songcomposer;

import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loops.R;
import com.lanravio.AppConfig;

public final class OptionsMenu {
	
	/**
	 * Package-visible so OptionsMenuAnimationListener can set it to GONE after the fade.
	 */
	final LinearLayout layout;
	
	private final LayoutAnimationController listAnimation;
	private final Animation fadeOut;
	
	public OptionsMenu(ComposerMainActivity activity) {
		layout = (LinearLayout) activity.findViewById(R.id.options_menu);

		TextView item = (TextView) layout.findViewById(R.id.options_menu_start);
		item.setTypeface(AppConfig.menuTypeface);
		// Dithering reduces colour banding in each item's background drawable.
		item.getBackground().setDither(true);
		item.setOnClickListener(new StartStopListener(this, activity));
		item = (TextView) layout.findViewById(R.id.options_menu_add_loop);
		item.setTypeface(AppConfig.menuTypeface);
		// Only the add-loop label gets a 12 sp size, and only on screens whose density is below 1.
		if (AppConfig.density < 1) {
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}
		item.getBackground().setDither(true);
		item.setOnClickListener(new AddLoopListener(this, activity));

		item = (TextView) layout.findViewById(R.id.options_menu_tempo);
		item.setTypeface(AppConfig.menuTypeface);
		item.getBackground().setDither(true);
		item.setOnClickListener(new TempoListener(this, activity));
		item = (TextView) layout.findViewById(R.id.options_menu_file);
		item.setTypeface(AppConfig.menuTypeface);
		item.getBackground().setDither(true);
		item.setOnClickListener(new FileMenuListener(this, activity));
		item = (TextView) layout.findViewById(R.id.options_menu_about);
		item.setTypeface(AppConfig.menuTypeface);
		item.getBackground().setDither(true);
		item.setOnClickListener(new AboutListener(this, activity));

		listAnimation = AnimationUtils.loadLayoutAnimation(activity, R.anim.options_menu_in);
		fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
		// The fade only animates; the listener sets visibility to GONE, so the layout counts as
		// shown until the animation ends.
		fadeOut.setAnimationListener(new OptionsMenuAnimationListener(this));
	}
	
	public final void hide() {
		layout.startAnimation(fadeOut);
	}
	
	// toggles the menu; the start item reflects the current playback state
	public final void show() {
		// isShown stays true during a running fade-out, so calling show then starts hide again
		// instead of reopening the menu.
		if (layout.isShown()) {
            hide();
        } else {
			// The label reflects com.lanravio.playback.Sequencer, not the track Sequencer that the
			// views draw.
			if (com.lanravio.playback.Sequencer.getInstance().isPlaying()) {
				TextView item = (TextView) layout.findViewById(R.id.options_menu_start);
				item.setText(R.string.stop);
				item.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_stop, 0, 0);
			} else {
				TextView item = (TextView) layout.findViewById(R.id.options_menu_start);
				item.setText(R.string.start);
				item.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_play_clip, 0, 0);
			}

            // Made VISIBLE before the layout animation starts, because the previous hide left the
            // layout GONE.
            layout.setVisibility(View.VISIBLE);
            layout.setLayoutAnimation(listAnimation);
            layout.startLayoutAnimation();
        }
	}

    /**
     * Returns true while the fade-out is still running, since GONE is set only when that animation
     * ends.
     */
    public final boolean isMenuVisible() {
        return layout.isShown();
    }
}
