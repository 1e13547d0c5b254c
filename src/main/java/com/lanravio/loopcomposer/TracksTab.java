/*
 * Side strip that stacks one band per channel of the loop and writes each instrument's name upward
 * inside it. It highlights the band whose instrument matches the layer shown in the composer.
 * Painting goes into an off-screen bitmap wrapped in a BitmapDrawable that onDraw only copies, so
 * redraw must run after any change. The bitmap comes from onMeasure, and setLoop and setComposer
 * must be called, with layers loaded, before the first redraw. A touch forwards its y to the
 * composer to switch layers.
 */
package com.lanravio.loopcomposer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanravio.AppConfig;
import com.lanravio.Drawables;
import com.lanravio.track.Track;

public class TracksTab extends View {

	private final Paint textPaint;

	private BitmapDrawable background;

	private Canvas canvas;

	private Bitmap bitmap;

	private int width;

	private int height;

	private Track loop;

	private LoopComposerActivity composer;

	public TracksTab(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.textPaint = new Paint();
		this.textPaint.setTypeface(AppConfig.boldTypeface);
		this.textPaint.setColor(Color.WHITE);
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setAlpha(130);
	}

	public final void redraw() {
		if (this.canvas != null) {
			this.canvas.drawColor(Color.BLACK);
			
			// This is integer division, so a 480-pixel height gives bands of 160, or 120 with four
			// channels.
			float bandHeight = this.height/3;
			
			final int channels = this.loop.getChannelCount();
			
			if(channels == 4) {
				bandHeight = this.height/4;
			}
			
			// Six density-independent pixels rounded to whole pixels, which is 9 at density 1.5;
			// it shifts the text line right of the centre.
			final int offset = (int) (6f * getResources().getDisplayMetrics().density + 0.5f);
			
			for (int i = 0; i < channels; ++i) {
				String label = getContext().getString(this.loop.getChannel(i).getInstrument().getDescRes());
				// Only the first letter stays upper case, turning BASS into Bass.
				label = label.substring(0, 1).toUpperCase() + label.substring(1, label.length()).toLowerCase();
				textPaint.setTextSize(AppConfig.labelTextSize);
			    Path textPath = new Path();
			    
			    // The path runs from the band's bottom to its top, so the text reads upward along
			    // the band.
			    textPath.moveTo(width/2+offset, (i+1)*bandHeight);
			    textPath.lineTo(width/2+offset, i*bandHeight);
				
				if (this.composer.getCurrentLayerView().getChannel().getInstrument().equals(this.loop.getChannel(i).getInstrument())) {
					Drawables.selected.setBounds(0, (int) (i * bandHeight) + 1, width, (int) ((i+1) * bandHeight));
					Drawables.selected.draw(this.canvas);
				} else {
					Drawables.normal.setBounds(0, (int) (i * bandHeight) + 1, width, (int) ((i+1) * bandHeight));
					Drawables.normal.draw(this.canvas);
				}
			    int shrink = 0;
			    // The first pass reapplies the full size, and each later pass shrinks it by one
			    // until the label fits the band height less 25 pixels.
			    while (textPaint.measureText(label, 0, label.length()) > bandHeight-25) {
			    	textPaint.setTextSize(AppConfig.labelTextSize-(shrink++));
				}
			    this.canvas.drawTextOnPath(label, textPath, 0, 0, textPaint);
			}
			this.background = new BitmapDrawable(this.bitmap);
			this.background.setBounds(0, 0, width, height);
			invalidate();
		}
	}

	public final void setLoop(final Track loop) {
		this.loop = loop;
	}
	
	public final void setComposer(final LoopComposerActivity composer) {
		this.composer = composer;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (this.background != null) {
			this.background.draw(canvas);
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.width = AppConfig.viewportWidth;
		this.height = AppConfig.screenHeight;
		// The bitmap is made only once and is sized from AppConfig, not from the measure specs.
		if (this.bitmap == null) {
			this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
			this.canvas = new Canvas(this.bitmap);
		}
		this.setMeasuredDimension(this.width, this.height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.composer.scrollToLayer(event.getY());
		}
		return super.onTouchEvent(event);
	}

}
