/*
 * Draws a quarter-scale preview of the layer being edited, framed in white, with a red rounded
 * rectangle marking the main scroll view's horizontal scroll position, also at quarter scale. The
 * activity must pass in both the composer and the scroll view through the two setters before the
 * first draw, because onDraw reads from both without checks.
 */
package com.lanravio.guiitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;

import com.lanravio.AppConfig;
import com.lanravio.loopcomposer.LoopComposerActivity;

public class ScrollThumbnail extends View {

	private LoopComposerActivity composer;
	private HorizontalScrollView scrollView;
	private final Animation fadeInAnimation;
	private final Animation fadeOutAnimation;
	private final Paint paint;

	public ScrollThumbnail(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.fadeInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
		this.fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
		this.paint = new Paint();
		this.paint.setColor(Color.WHITE);
		this.paint.setStrokeWidth(1);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setAlpha(200);
	}

	public final void setScrollView(final HorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public final void setComposer(final LoopComposerActivity composer) {
		this.composer = composer;
	}

	/**
	 * Fades in only when leaving GONE and fades out only when leaving VISIBLE, so a repeated call
	 * with the same value, or a call from INVISIBLE, changes state without animating.
	 */
	public final void setVisibleAnimated(final boolean visible) {
		if (visible && getVisibility() == View.GONE) {
			this.startAnimation(this.fadeInAnimation);
		} else if (!visible && getVisibility() == View.VISIBLE) {
			this.startAnimation(this.fadeOutAnimation);
		}
		this.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(this.composer.getCurrentLayerView().getThumbnailBitmap(), 0, 0, null);
		// The scroll offset is shrunk to thumbnail scale, so a scroll of 800 pixels puts the
		// marker's left edge at 200.
		final int x = this.scrollView.getScrollX() / 4;
		this.paint.setColor(Color.WHITE);
		// The -1 keeps the one-pixel stroke inside the view's right and bottom edges.
		canvas.drawRoundRect(new RectF(0, 0, getWidth() - 1, getHeight() - 1), 4, 4, this.paint);
		this.paint.setColor(Color.RED);
		canvas.drawRoundRect(new RectF(x, 0, x + (AppConfig.contentWidth - AppConfig.viewportWidth)
				/ 4 - 1, getHeight() - 1), 4, 4, this.paint);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The parent's specs are ignored, so on a 480 by 800 screen the thumbnail is 120 by 200
		// whatever the layout asks for.
		this.setMeasuredDimension(AppConfig.screenWidth / 4, AppConfig.screenHeight / 4);
	}
}
