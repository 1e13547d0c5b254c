/*
 * Draws the left-hand column of loop names over the track Sequencer, giving each track one row of
 * an eight-row split of the screen, plus an add-loop row below the tracks while fewer than eight
 * exist. setSong and setActivity must both be called first, because onDraw reads song and
 * onTouchEvent reads both. Tapping a track row opens a PopupMenu whose rename, edit and delete
 * items pass that row to RenameLoopListener, EditLoopListener and DeleteLoopListener. Tapping the
 * add row opens a LoopDetailsDialog, or shows a toast once four tracks exist.
 */
package com.lanravio.songcomposer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.popup.menu.MenuItem;
import com.popup.menu.PopupMenu;
import com.loops.R;
import com.lanravio.AppConfig;
import com.lanravio.Drawables;
import com.lanravio.songcomposer.dialogs.LoopDetailsDialog;

public class LoopsTabView extends View {

	private int width;
	private int height;
	/**
	 * One eighth of the screen height, set in onMeasure with integer division before the float
	 * conversion: a 480 px screen gives 60 and a 500 px screen gives 62.
	 */
	private float rowHeight;
	
	/**
	 * Package-visible so the popup listeners can reach the activity and the song through this
	 * view.
	 */
	ComposerMainActivity activity;
	
	com.lanravio.track.Sequencer song;

    private final Paint textPaint;
    private final Paint borderPaint;

    public LoopsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint = new Paint();
        textPaint.setTypeface(AppConfig.typeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        // Alpha 130 of 255 dims the white names to about half brightness.
        textPaint.setAlpha(130);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.DKGRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
    }
	
	public final void setSong(com.lanravio.track.Sequencer song) {
		this.song = song;
	}
	
	public final void setActivity(ComposerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawColor(Color.BLACK);
		
		for (int i = 0; i < song.getTrackCount(); i++) {
			// The bounds always cover the top row; the canvas translate at the end of each pass
			// moves the drawing down one row per track.
			Drawables.cell.setBounds(0, 1, width, (int)rowHeight + 1);
			Drawables.cell.draw(canvas);
			
			final String text = song.getTrack(i).getName();
			textPaint.setTextSize(AppConfig.textSize);

			// Counter for the shrink loop below: each pass sets the size to textSize minus the
			// current count, then increments it, so the first pass keeps the full size and each
			// later pass is one smaller, with three pixels of margin on each side.
			int textShrink = 0;
			
			// shrink the text until the name fits into the tab
			while (textPaint.measureText(text, 0, text.length()) > width - 6) {
				textPaint.setTextSize(AppConfig.textSize - textShrink);
				textShrink++;
			}
			
			// The x value is the tab centre because textPaint aligns CENTER, and a baseline at
			// mid-row plus a quarter of the text size roughly centres the glyphs vertically.
			canvas.drawText(text, width / 2, rowHeight / 2f + textPaint.getTextSize() / 4f, textPaint);
			
			// After the loop the canvas stays translated to the row just below the last track,
			// which the add-button drawing depends on.
			canvas.translate(0, rowHeight);
		}
		
		// row below the last loop shows the "add loop" button
		if (song.getTrackCount() < 8) {
			// Clips to that single row, so the rounded rectangle, which starts 30 px above the row
			// top, shows only its lower part and its bottom corners.
			canvas.clipRect(0, 0, width, rowHeight);
			canvas.drawRoundRect(new RectF(width / 4, -30, width * 3 / 4, rowHeight), 5f, 5f, borderPaint);
			textPaint.setTextSize(AppConfig.textSize / 2);
			// The icon is three quarters of the row height and is centred in the row; for example,
			// 60 px rows give a 45 px icon.
			int iconSize = (int)(3 * rowHeight / 4);

			Drawables.addIcon.setBounds(width / 2 - iconSize / 2, (int)(rowHeight / 2 - iconSize / 2), width / 2 + iconSize / 2, (int)(rowHeight / 2 + iconSize / 2));
			Drawables.addIcon.draw(canvas);
		}
		
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measure specs are ignored; the size comes only from AppConfig's tab width and screen
        // height.
        width = AppConfig.tabWidth;
        height = AppConfig.screenHeight;
        rowHeight = height / 8;

        setMeasuredDimension(width, height);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Maps the touch to one of eight equal rows: y = 130 on a 480 px screen gives 130 * 8
			// / 480 = 2.17, which truncates to row 2.
			final int row = (int)(event.getY() * 8 / AppConfig.screenHeight);
			// A detached View, shifted just past the tab's right edge and down to the middle of
			// the tapped row, serves as the position the PopupMenu is anchored to.
			final View anchor = new View(getContext());
			anchor.offsetLeftAndRight(AppConfig.tabWidth + 1);
			anchor.offsetTopAndBottom((int)(row * rowHeight + rowHeight / 2));
			anchor.setLayoutParams(new ViewGroup.LayoutParams(width, (int)rowHeight));
			
			final PopupMenu popup = new PopupMenu(anchor);
			
			// Rows that hold a track get the three-item menu; each listener keeps the row and the
			// popup so it can act on that track and close the menu.
			if (row < song.getTrackCount()) {
				MenuItem item = new MenuItem();
				item.setTitle(activity.getString(R.string.rename));
				item.setIcon(getResources().getDrawable(R.drawable.sc_menu_edit));
				item.setOnClickListener(new RenameLoopListener(this, popup, row));
				popup.addItem(item);

				item = new MenuItem();
				item.setTitle(activity.getString(R.string.edit));
				item.setIcon(getResources().getDrawable(R.drawable.sc_edit_loop));
				item.setOnClickListener(new EditLoopListener(this, row, popup));
				popup.addItem(item);

				item = new MenuItem();
				item.setTitle(activity.getString(R.string.delete));
				item.setIcon(getResources().getDrawable(R.drawable.sc_menu_delete));
				item.setOnClickListener(new DeleteLoopListener(this, row, popup));
				popup.addItem(item);

				popup.show();
			} else if (row == song.getTrackCount()) {
                // With four or more tracks the add row only shows the only_full toast, and taps on
                // rows below the add row do nothing at all.
                if (com.lanravio.track.Sequencer.getInstance().getTrackCount() >= 4) {
                    Toast.makeText(activity, R.string.only_full, Toast.LENGTH_SHORT).show();
                } else {
                    LoopDetailsDialog dialog = new LoopDetailsDialog(activity);
                    dialog.show();
                    // configure gets null here, whereas RenameLoopListener passes the existing
                    // track for its row.
                    dialog.configure(null);
                }
				invalidate();
			}
		}
		
		// Runs for every touch action, not just ACTION_DOWN, so any touch on the tab calls the
		// activity's closePopupMenu.
		activity.closePopupMenu();
		
		return super.onTouchEvent(event);
	}
}
