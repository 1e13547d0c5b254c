/*
 * Draws the step grid of the shared track Sequencer, with one row per track over eight screen
 * rows, one column per step, and a red overlay on the current column. As a SequencerListener it
 * drives that overlay from playback callbacks: onStart shows it, onTick moves it once per bar, and
 * onStop hides it by resetting the column to -1. Tapping a cell toggles that step in the sequencer
 * and redraws. setActivity must be called before any touch, since every touch calls
 * closePopupMenu.
 */
package com.lanravio.songcomposer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanravio.AppConfig;
import com.lanravio.Drawables;
import com.lanravio.playback.SequencerListener;

public class MainTableView extends View implements SequencerListener {
	
	private ComposerMainActivity activity;
	
	/**
	 * -1 means no column is highlighted; any other value is a step index from 0 to stepCount - 1.
	 */
	private int activeColumn = -1;
	private final Paint paint;

	public MainTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
	}

	@Override
	public final void onTick(int count) {
		// advance the highlighted column at the last tick of each bar
		if (count % com.lanravio.track.Sequencer.length.getSteps() == com.lanravio.track.Sequencer.length.getSteps() - 1) {
			// Advances on the last tick of each bar and wraps at the step count: if
			// length.getSteps() is 16, ticks 15 and 31 match because 15 % 16 and 31 % 16 are both
			// 15. The partial redraw spans from the previous column's left edge to the new
			// column's right edge, covering both the old and the new highlight.
			activeColumn = (activeColumn + 1) % com.lanravio.track.Sequencer.getStepCount();
			postInvalidate((activeColumn - 1) * AppConfig.cellWidth, 0, (activeColumn + 1) * AppConfig.cellWidth, AppConfig.screenHeight);
		}
		
		// On column 0 the whole view is redrawn, because a wrap from the last column leaves the
		// old highlight at the far end, outside the partial region above.
		if (activeColumn == 0) {
			postInvalidate();
		}
	}

	public final void setActivity(ComposerMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStop() {
		// Resetting to -1 makes onDraw skip the overlay and lets the next onStart begin at column
		// 0.
		activeColumn = -1;
		postInvalidate();
	}

	/**
	 * Shifts the highlight by delta and clamps it to 0..stepCount - 1 without invalidating the
	 * view: from -1 with delta 1 the result is 0, and from 3 with delta -10 it is also 0.
	 */
	public final void moveActiveColumn(int delta) {
		activeColumn += delta;

		if (activeColumn <= 0) activeColumn = 0;
		if (activeColumn > com.lanravio.track.Sequencer.stepCount - 1) activeColumn = com.lanravio.track.Sequencer.stepCount - 1;
	}

	@Override
	public final void onStart() {
		// A column set earlier through moveActiveColumn is kept; only the hidden state -1 becomes
		// column 0.
		if (activeColumn == -1) activeColumn = 0;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawColor(Color.BLACK);
		
		final com.lanravio.track.Sequencer sequencer = com.lanravio.track.Sequencer.getInstance();
		final float rowHeight = AppConfig.screenHeight / 8;
		final float columnWidth = AppConfig.cellWidth;

		paint.setColor(Color.GRAY);
		paint.setAlpha(255);
		
		// trackCount + 1 horizontal lines enclose the track rows, and the stepCount + 1 vertical
		// lines below enclose the columns.
		for (int i = 0; i < sequencer.getTrackCount() + 1; i++) {
			paint.setAlpha(255);
			canvas.drawLine(0, rowHeight * i, columnWidth * com.lanravio.track.Sequencer.stepCount, rowHeight * i, paint);
		}
		
		for (int i = 0; i < com.lanravio.track.Sequencer.stepCount + 1; i++) {
			paint.setAlpha(255);
			canvas.drawLine(columnWidth * i, 0, columnWidth * i, sequencer.getTrackCount() * rowHeight, paint);
		}
		
		for (int i = 0; i < com.lanravio.track.Sequencer.stepCount; i++) {
			for (int j = 0; j < sequencer.getTrackCount(); j++) {
				if (sequencer.isStepOn(i, j)) {
					// The +1 offsets keep each filled cell inside the grey grid lines; isStepOn
					// takes the step first and the track second.
					Drawables.cell.setBounds((int)(i * columnWidth) + 1, (int)(j * rowHeight) + 1, (int)((i + 1) * columnWidth), (int)((j + 1) * rowHeight));
					Drawables.cell.draw(canvas);
				}
			}
		}
		
		if (activeColumn != -1) {
			paint.setColor(Color.RED);
			// setColor also replaces the alpha, so the alpha of 128 must follow it to make the red
			// overlay half transparent.
			paint.setAlpha(128);
			canvas.drawRect(activeColumn * columnWidth + 1, 0, (activeColumn + 1) * columnWidth, sequencer.getTrackCount() * rowHeight, paint);
		}
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored; the view is always AppConfig's table width by the screen
        // height.
        setMeasuredDimension(AppConfig.tableWidth, AppConfig.screenHeight);
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The column comes from x divided by the cell width, so x = 130 with 40 px cells gives
			// column 3; the row uses the same eighths-of-screen mapping as the tab.
			final int column = (int)(event.getX() / AppConfig.cellWidth);
			final int row = (int)(event.getY() * 8 / AppConfig.screenHeight);
			com.lanravio.track.Sequencer.getInstance().toggleStep(column, row);
			invalidate();
		}
		activity.closePopupMenu();
		return super.onTouchEvent(event);
	}
}
