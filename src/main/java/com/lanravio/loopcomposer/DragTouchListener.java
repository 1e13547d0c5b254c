/*
 * Shows the activity's scroll thumbnail while a finger moves over the attached view and hides it
 * on other touch actions, but only on screens wider than AppConfig.minWidth.
 */
package com.lanravio.loopcomposer;

import android.view.MotionEvent;
import android.view.View;

import com.lanravio.AppConfig;

final class DragTouchListener implements View.OnTouchListener {
	final LoopComposerActivity activity;
	
	DragTouchListener(LoopComposerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(AppConfig.width > AppConfig.minWidth) {
			// Any action other than ACTION_MOVE clears the scrolling flag.
			this.activity.scrollThumbnail.setVisibleAnimated(event.getAction() == MotionEvent.ACTION_MOVE);
		}
		// Returning false leaves the touch unconsumed, so the view still handles it.
		return false;
	}

}
