/*
 * Draws one channel's pattern as a grid of steps (columns) by rows, edits it by touch and by a
 * movable cursor, and follows the sequencer's playback. Each cell has a KeyDrawer that caches its
 * step's state through setCell, so every change to the channel is followed by resyncing the
 * affected drawers and then invalidating. Grid lines, title and step markers are rendered once, on
 * first draw, into a bitmap; each draw then paints it, the lit cells, highlighted markers and
 * cursor, mirroring all but the cursor into a quarter-size thumbnail bitmap. Long presses are
 * remembered so the row actions know which row to change.
 */
package com.lanravio.loopcomposer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.lanravio.AppConfig;
import com.lanravio.Drawables;
import com.lanravio.playback.SequencerListener;
import com.lanravio.track.Accidental;
import com.lanravio.track.Channel;
import com.lanravio.track.PatternLength;
import com.lanravio.track.Sequencer;

public final class PatternGridView extends View implements SequencerListener {
    private final Paint paint;
    /**
     * Fixed from the static Sequencer.length when the view is built; all arrays below are sized by
     * it.
     */
    private final int stepCount = Sequencer.length.getSteps();
    private final Channel channel;
    private float cellWidth;
    private float cellHeight;
    private BitmapDrawable gridDrawable;
    private BitmapDrawable thumbnailDrawable;
    private Canvas thumbnailCanvas;
    private Bitmap thumbnailBitmap;
    private final LoopComposerActivity activity;
    private final int noteCount;
    /**
     * Indexed [step][row], the same order as channel.getStep(step, row), while toggleStep, setStep
     * and cycleStep take (row, step).
     */
    private final KeyDrawer[][] cells;
    /**
     * Copy of the last ACTION_DOWN, read on ACTION_UP to find the tapped cell.
     */
    private MotionEvent downEvent;
    private final boolean[] highlightedSteps;
    /**
     * Holds {step, row}.
     */
    private final int[] cursor;
    /**
     * Copy of the latest event seen more than 500 ms after its gesture began; it is not reset
     * afterwards, so the row actions keep using the last long press.
     */
    private MotionEvent longPressEvent;
    private boolean cursorShown;

    public PatternGridView(Context context, Channel channel) {
        super(context);
        this.channel = channel;
        this.activity = (LoopComposerActivity) context;
        this.paint = new Paint();
        // The row count comes from the channel's getRowCount().
        this.noteCount = channel.getRowCount();
        this.cells = new KeyDrawer[this.stepCount][this.noteCount];
        for (int i = 0; i < this.stepCount; i++) {
            for (int j = 0; j < this.noteCount; j++) {
                this.cells[i][j] = new KeyDrawer(i, j, channel.getInstrument());
                this.cells[i][j].setCell(this.channel.getStep(i, j));
            }
        }
        this.highlightedSteps = new boolean[this.stepCount];
        this.cursor = new int[]{0, 0};
        this.cursorShown = false;
    }

    /**
     * Maps y to a row over the grid height above the marker band. Example: height 480,
     * markerHeight 32, 8 rows gives 448 px; y = 100 yields 8 * 100 / 448 = 1.78, so row 1, while y
     * = 460 yields 8.2, so row 8, which callers reject.
     */
    private int yToRow(float y) {
        return (int) (this.noteCount * y / (AppConfig.height - AppConfig.markerHeight));
    }

    public final Bitmap getThumbnailBitmap() {
        return this.thumbnailBitmap;
    }

    /**
     * Each call moves the cursor at most one cell per axis, and only for offsets beyond 0.15, then
     * clamps it into the grid. Example: dx = 0.3 at the last step leaves cursor[0] at stepCount -
     * 1.
     */
    public final void moveCursor(float dx, float dy) {
        if (dx > 0.15) {
            this.cursor[0] = this.cursor[0] + 1;
        }
        if (dx < -0.15) {
            this.cursor[0] = this.cursor[0] - 1;
        }
        if (dy > 0.15) {
            this.cursor[1] = this.cursor[1] + 1;
        }
        if (dy < -0.15) {
            this.cursor[1] = this.cursor[1] - 1;
        }
        if (this.cursor[0] < 0) {
            this.cursor[0] = 0;
        }
        if (this.cursor[1] < 0) {
            this.cursor[1] = 0;
        }
        if (this.cursor[0] > this.stepCount - 1) {
            this.cursor[0] = this.stepCount - 1;
        }
        if (this.cursor[1] > this.noteCount - 1) {
            this.cursor[1] = this.noteCount - 1;
        }
        // Setting cursorShown makes onDraw show the red cursor rectangle.
        this.cursorShown = true;
        invalidate();
    }

    /**
     * Lights the marker of the playing step and its cells that are on; every other cell is unlit.
     */
    @Override
    public final void onTick(int step) {
        for (int i = 0; i < this.stepCount; i++) {
            this.highlightedSteps[i] = false;
        }
        // Throws ArrayIndexOutOfBoundsException if step is not below stepCount.
        this.highlightedSteps[step] = true;
        for (int i = 0; i < this.stepCount; i++) {
            for (int j = 0; j < this.noteCount; j++) {
                if (i == step) {
                    if (this.channel.getStep(i, j).isOn()) {
                        this.cells[i][j].setHighlighted(true);
                    }
                } else {
                    this.cells[i][j].setHighlighted(false);
                }
            }
        }
        // Step 0 follows the last step, at the far right, so the whole view is redrawn; otherwise
        // only the columns from step - 1 to step + 1 are, which clears the previous highlight.
        // postInvalidate can be called off the UI thread.
        if (step == 0) {
            postInvalidate();
        } else {
            postInvalidate((int) ((step - 1) * this.cellWidth), 0, (int) ((step + 1) * this.cellWidth), AppConfig.height);
        }
    }

    @Override
    public final void onStart() {
    }

    /**
     * Clears all playback highlights and hides the cursor when playback stops.
     */
    @Override
    public final void onStop() {
        for (int i = 0; i < this.stepCount; i++) {
            this.highlightedSteps[i] = false;
        }
        for (int i = 0; i < this.stepCount; i++) {
            for (int j = 0; j < this.noteCount; j++) {
                this.cells[i][j].setHighlighted(false);
            }
        }
        this.cursorShown = false;
        postInvalidate();
    }

    public final Channel getChannel() {
        return this.channel;
    }

    /**
     * The drawers are refreshed from the channel after clearing, since they keep their own copy of
     * each step.
     */
    public final void clearLayer() {
        this.channel.clear();
        for (int i = 0; i < this.stepCount; i++) {
            for (int j = 0; j < this.noteCount; j++) {
                this.cells[i][j].setCell(this.channel.getStep(i, j));
            }
        }
        invalidate();
    }

    /**
     * Acts only after a touch that lasted over 500 ms, on the row of that touch's y. A touch in the
     * marker band or off the grid has no row, so nothing is cleared.
     */
    public final void clearPressedRow() {
        if (this.longPressEvent != null) {
            int row = yToRow(this.longPressEvent.getY());
            if (row < 0 || row >= this.noteCount) {
                return;
            }
            this.channel.clearRow(row);
            for (int step = 0; step < this.stepCount; step++) {
                this.cells[step][row].setCell(this.channel.getStep(step, row));
            }
            invalidate();
        }
    }

    /**
     * The redraw also updates the activity's mute icon, which onDraw sets from channel.isMuted().
     */
    public final void toggleMuted() {
        this.channel.toggleMuted();
        invalidate();
    }

    /**
     * Acts only after a long press on a row of the grid. fillEvery gets the row and the given
     * interval.
     */
    public final void fillPressedRow(int every) {
        if (this.longPressEvent != null) {
            int row = yToRow(this.longPressEvent.getY());
            if (row < 0 || row >= this.noteCount) {
                return;
            }
            this.channel.fillEvery(row, every);
            for (int step = 0; step < this.stepCount; step++) {
                this.cells[step][row].setCell(this.channel.getStep(step, row));
            }
            invalidate();
        }
    }

    /**
     * Cycles the step under the cursor, refreshes that cell's drawer and keeps the cursor visible.
     */
    public final void applyCursorNote() {
        int col = this.cursor[0];
        int row = this.cursor[1];
        this.channel.cycleStep(row, col);
        this.cells[col][row].setCell(this.channel.getStep(col, row));
        this.cursorShown = true;
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The static layers are built once, on the first draw, from the AppConfig sizes; cellWidth
        // and cellHeight are 0 until then.
        if (this.gridDrawable == null) {
            int gridWidth = AppConfig.width;
            this.cellWidth = (float) gridWidth / this.stepCount;
            this.cellHeight = (float) (AppConfig.height - AppConfig.markerHeight) / this.noteCount;
            Bitmap gridBitmap = Bitmap.createBitmap(gridWidth, AppConfig.height, Bitmap.Config.RGB_565);
            // The thumbnail canvases are scaled by 0.25, so everything is drawn in full-size
            // coordinates and lands in the quarter-size bitmaps.
            this.thumbnailBitmap = Bitmap.createBitmap(AppConfig.width / 4, AppConfig.height / 4, Bitmap.Config.RGB_565);
            this.thumbnailCanvas = new Canvas(this.thumbnailBitmap);
            this.thumbnailCanvas.scale(0.25f, 0.25f);
            Bitmap thumbnailGridBitmap = Bitmap.createBitmap(AppConfig.width / 4, AppConfig.height / 4, Bitmap.Config.RGB_565);
            Canvas thumbnailGridCanvas = new Canvas(thumbnailGridBitmap);
            thumbnailGridCanvas.scale(0.25f, 0.25f);
            Canvas gridCanvas = new Canvas(gridBitmap);
            this.paint.setColor(Color.GRAY);
            this.paint.setAlpha(100);
            this.paint.setTextAlign(Paint.Align.CENTER);
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            String title = getContext().getString(this.channel.getInstrument().getNameRes());
            this.paint.setTextSize(AppConfig.textSize);
            // Shrinks the title one unit at a time until it fits within the width less 10 px.
            // Example: textSize 40 tries 40, then 39, 38 and so on.
            for (int i = 0; this.paint.measureText(title, 0, title.length()) > gridWidth - 10; i++) {
                this.paint.setTextSize(AppConfig.textSize - i);
            }
            Rect bounds = new Rect();
            this.paint.getTextBounds(title, 0, title.length(), bounds);
            // The title is centred in the whole view, with its baseline offset by half its height
            // so the text sits around the middle.
            gridCanvas.drawText(title, gridWidth * 0.5f, (AppConfig.height + bounds.height()) * 0.5f, this.paint);
            thumbnailGridCanvas.drawText(title, gridWidth * 0.5f, (bounds.height() + AppConfig.height) * 0.5f, this.paint);
            this.paint.setAlpha(255);
            this.paint.setColor(Color.GRAY);
            for (int i = 0; i < this.noteCount + 1; i++) {
                this.paint.setAlpha(255);
                gridCanvas.drawLine(0.0f, this.cellHeight * i, gridWidth, this.cellHeight * i, this.paint);
                this.paint.setAlpha(120);
                thumbnailGridCanvas.drawLine(2.0f, this.cellHeight * i, gridWidth, this.cellHeight * i - 2.0f, this.paint);
            }
            for (int i = 0; i < this.stepCount; i++) {
                if (i % 8 == 0) {
                    this.paint.setColor(Color.WHITE);
                } else if (i % 4 == 0 && Sequencer.length == PatternLength.ThreeQuarters) {
                    this.paint.setColor(Color.WHITE);
                } else if (i % 2 == 1) {
                    this.paint.setColor(Color.GRAY);
                } else {
                    this.paint.setColor(Color.LTGRAY);
                }
                this.paint.setAlpha(255);
                gridCanvas.drawLine(this.cellWidth * i, 0.0f, this.cellWidth * i, AppConfig.height, this.paint);
                this.paint.setAlpha(120);
                thumbnailGridCanvas.drawLine(i * this.cellWidth, 2.0f, i * this.cellWidth, AppConfig.height - 4, this.paint);
            }
            // Step markers fill the bottom band of markerHeight, inset by 2 px; they go only into
            // the main grid bitmap.
            for (int i = 0; i < this.stepCount; i++) {
                Drawables.stepMarker.setBounds((int) (i * this.cellWidth + 2.0f), AppConfig.height - AppConfig.markerHeight + 2, (int) (i * this.cellWidth + this.cellWidth - 1.0f), AppConfig.height - 2);
                Drawables.stepMarker.draw(gridCanvas);
            }
            this.gridDrawable = new BitmapDrawable(gridBitmap);
            this.gridDrawable.setBounds(0, 0, gridWidth, AppConfig.height);
            this.thumbnailDrawable = new BitmapDrawable(thumbnailGridBitmap);
            // The bounds are full size because the thumbnail canvas scales them down.
            this.thumbnailDrawable.setBounds(0, 0, gridWidth, AppConfig.height);
        }
        this.gridDrawable.draw(canvas);
        // The thumbnail is cleared and repainted on every draw, so getThumbnailBitmap holds the
        // state of the latest draw.
        this.thumbnailCanvas.drawColor(Color.BLACK);
        this.thumbnailDrawable.draw(this.thumbnailCanvas);
        for (int i = 0; i < this.stepCount; i++) {
            for (int j = 0; j < this.noteCount; j++) {
                if (this.channel.getStep(i, j).isOn()) {
                    this.cells[i][j].draw(canvas, this.cellWidth * i, this.cellHeight * j, this.cellWidth, this.cellHeight);
                    this.cells[i][j].draw(this.thumbnailCanvas, i * this.cellWidth, j * this.cellHeight, this.cellWidth, this.cellHeight);
                }
            }
        }
        for (int i = 0; i < this.stepCount; i++) {
            if (this.highlightedSteps[i]) {
                Drawables.highlightedMarker.setBounds((int) (i * this.cellWidth + 2.0f), AppConfig.height - AppConfig.markerHeight + 2, (int) (i * this.cellWidth + this.cellWidth - 1.0f), AppConfig.height - 2);
                Drawables.highlightedMarker.draw(canvas);
                Drawables.highlightedMarker.draw(this.thumbnailCanvas);
            }
        }
        // The cursor rectangle is inset by 1 px and drawn only on the screen, not in the
        // thumbnail.
        if (this.cursorShown) {
            this.paint.setColor(Color.RED);
            this.paint.setAlpha(128);
            canvas.drawRect(1.0f + this.cursor[0] * this.cellWidth, 1.0f + this.cursor[1] * this.cellHeight, (this.cursor[0] + 1) * this.cellWidth, (this.cursor[1] + 1) * this.cellHeight - 1.0f, this.paint);
        }
        this.activity.setMuteIconShown(this.channel.isMuted());
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view always takes the AppConfig size, whatever the parent's measure specs.
        setMeasuredDimension(AppConfig.width, AppConfig.height);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int row;
        Accidental accidental;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The event is copied with obtain because the framework may reuse the original object
            // after dispatch.
            this.downEvent = MotionEvent.obtain(event);
            this.activity.dismissOptionsMenu();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A release within 500 ms counts as a tap on the cell where the finger went down.
            if (event.getEventTime() - event.getDownTime() < 500) {
                MotionEvent down = this.downEvent;
                int col = (int) (this.stepCount * down.getX() / AppConfig.width);
                row = yToRow(down.getY());
                if (row < this.noteCount && row >= 0 && col < this.stepCount && col >= 0) {
                    float downY = down.getY();
                    float upY = event.getY();
                    // Swiping up (or releasing near the top edge) marks a sharp, swiping down a flat
                    if (upY - downY < -AppConfig.sharpThreshold || upY <= 10.0f) {
                        accidental = Accidental.SHARP;
                    } else if (upY - downY > AppConfig.sharpThreshold || upY >= AppConfig.height - 10) {
                        accidental = Accidental.FLAT;
                    } else {
                        accidental = Accidental.NONE;
                    }
                    // A plain tap toggles the step; a swipe sets it with the chosen accidental.
                    if (accidental == Accidental.NONE) {
                        this.channel.toggleStep(row, col);
                    } else {
                        this.channel.setStep(row, col, accidental);
                    }
                    this.cells[col][row].setCell(this.channel.getStep(col, row));
                    // The cursor jumps to the tapped cell but stays hidden until moved or applied.
                    this.cursorShown = false;
                    this.cursor[0] = col;
                    this.cursor[1] = row;
                }
            }
            invalidate();
            this.downEvent = null;
        }
        // This applies to any event of a gesture, so a held finger keeps refreshing the long-press
        // copy that clearPressedRow and fillPressedRow read.
        if (event.getEventTime() - event.getDownTime() > 500) {
            this.longPressEvent = MotionEvent.obtain(event);
        }
        return super.onTouchEvent(event);
    }
}
