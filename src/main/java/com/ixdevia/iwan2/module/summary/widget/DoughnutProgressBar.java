/*
 * Draws a ring-shaped progress indicator inside the largest centred square that fits the view. A
 * full circle is drawn in the background colour, then a clockwise arc from twelve o'clock in the
 * fill colour whose sweep is drawnProgress out of maxProgress. setProgress only records progress
 * and queues a delayed message for DoughnutProgressCallback. onDraw renders drawnProgress, not
 * progress, and the progress methods and onDraw share this view's monitor.
 */
package com.ixdevia.iwan2.module.summary.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ixdevia.fitband.R;

import dolphin.tools.util.DensityUtil;

@TargetApi(3)
public class DoughnutProgressBar extends View {
	/**
	 * The value onDraw actually renders. It is package-private and separate from progress, which
	 * setProgress writes.
	 */
	int drawnProgress = 0;
	int progress = 0;
	private int width, height;
	private RectF arcBounds = new RectF();
	private int strokeWidth;
	private int maxProgress;
	private Integer fillColor;
	private Integer barBgColor;
	private final int delay = 10;
	/**
	 * A Handler built with only a Callback attaches to the looper of the thread that constructs
	 * the view, so its messages run on that thread.
	 */
	Handler handler = new Handler(new DoughnutProgressCallback(this));

	public DoughnutProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.DoughnutProgressBar);
		try {
			// Attributes are read by index within the DoughnutProgressBar styleable. Index 1 is
			// the stroke width (default 1 dp), 0 the maximum (default 100), 2 the fill colour and
			// 3 the background colour.
			strokeWidth = a.getDimensionPixelSize(1,
					DensityUtil.dipToPx(getContext(), 1));
			maxProgress = a.getInt(0, 100);
			fillColor = a.getColor(2, Color.rgb(163, 123, 253));
			barBgColor = a.getColor(3, Color.rgb(227, 233, 243));
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The square side is the smaller dimension. For example, a 300x200 view gives a 200x200
		// square.
		if (getWidth() < getHeight()) {
			width = getWidth();
			height = width;
		} else {
			height = getHeight();
			width = height;
		}
		// Bounds are in the view's own coordinates, inset by strokeWidth on every side. Example:
		// 300x200 view, stroke 10 gives left 60, top 10, right 240, bottom 190.
		arcBounds.left = (getWidth() - width) / 2 + strokeWidth;
		arcBounds.top = (getHeight() - height) / 2 + strokeWidth;
		arcBounds.right = arcBounds.left + width - strokeWidth * 2;
		arcBounds.bottom = arcBounds.top + height - strokeWidth * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Without EXACTLY the view asks only for its padding, so wrap_content collapses to the
			// padding size, capped by AT_MOST.
			result = getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			result = getPaddingTop() + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawDoughnut(canvas, arcBounds, drawnProgress);
	}

	private synchronized void scheduleRedraw() {
		// At most one message with what 0 is pending at a time, so rapid setProgress calls
		// collapse into one scheduled message 10 ms later.
		if (!handler.hasMessages(0)) {
			handler.sendEmptyMessageDelayed(0, delay);
		}
	}

	private void drawDoughnut(Canvas canvas, RectF boundingRect, int progress) {
		Paint borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStrokeWidth(strokeWidth);
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setStrokeCap(Cap.ROUND);
		borderPaint.setColor(barBgColor);
		canvas.drawArc(boundingRect, -90, 360, false, borderPaint);

		if (progress == 100) {
			canvas.drawArc(boundingRect, -90, 360, false, borderPaint);
			borderPaint.clearShadowLayer();
		}

		borderPaint.setColor(fillColor);
		// The sweep uses integer arithmetic. For example, 25*360/100 gives 90 degrees, a quarter
		// ring. A maxProgress of 0 throws ArithmeticException here.
		canvas.drawArc(boundingRect, -90, progress * 360 / maxProgress, false,
				borderPaint);
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	/**
	 * No redraw is requested, so the new maximum shows on the next draw.
	 */
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	/**
	 * Only progress changes here; drawnProgress, which is what gets painted, is not touched by
	 * this method.
	 */
	public synchronized void setProgress(int progress) {
		this.progress = progress;
		scheduleRedraw();
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public int getFillColor() {
		return this.fillColor;
	}

	public Integer getBarBgColor() {
		return barBgColor;
	}

	public void setBarBgColor(Integer barBgColor) {
		this.barBgColor = barBgColor;
	}
}
