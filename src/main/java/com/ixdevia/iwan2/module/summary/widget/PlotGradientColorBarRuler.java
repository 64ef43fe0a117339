/*
 * Draws a horizontal score ruler in a centred 5:1 box. The bottom third holds a gradient bitmap
 * bar. The top two thirds hold a round indicator with a downward arrow, labelled with the score.
 * onLayout derives every rectangle and size that onDraw later uses, so drawing depends on a
 * completed layout pass. The indicator's position comes from currentValue and its label from
 * score. setProgress writes only score and queues a delayed message for RulerProgressCallback.
 */
package com.ixdevia.iwan2.module.summary.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ixdevia.fitband.R;

@TargetApi(3)
public class PlotGradientColorBarRuler extends View {

	private int barLength, barHeight;
	private Bitmap background;
	private RectF bounds = new RectF();
	private RectF topRect;
	private RectF barRect;
	private float unit;
	private float indicatorRadius;
	private int indicatorColor = Color.rgb(29, 211, 233);
	private float arrowSize;

	private int maxValue;

	private final int delay = 10;
	Handler handler = new Handler(new RulerProgressCallback(this));
	/**
	 * currentValue sets the indicator's horizontal position, and score sets the text drawn inside
	 * it.
	 */
	int currentValue;
	int score;

	public PlotGradientColorBarRuler(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				dolphin.tools.R.styleable.ProgressBar);
		try {
			// The maximum is read from index 1 of the library's ProgressBar styleable, defaulting
			// to 100.
			maxValue = a.getInt(1, 100);
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The box is as large as possible at a 5:1 ratio. For example, 500x60 gives 300x60 because
		// 100 > 60, and 200x100 gives 200x40.
		if (getWidth() / 5 > getHeight()) {
			barHeight = getHeight();
			barLength = barHeight * 5;
		} else {
			barLength = getWidth();
			barHeight = barLength / 5;
		}
		int barLeft = (getWidth() - barLength) / 2;
		int barTop = (getHeight() - barHeight) / 2;
		bounds.left = barLeft;
		bounds.top = barTop;
		bounds.right = bounds.left + barLength;
		bounds.bottom = bounds.top + barHeight;

		topRect = new RectF(bounds);
		// 上方色块绘制区域
		topRect.bottom = bounds.top + bounds.height() / 3f * 2f;

		// unit is one sixteenth of the top area, the indicator radius is 6 units and the arrow
		// size is 3 units. For example, barHeight 60 gives a top area of 40, unit 2.5, radius 15
		// and arrow 7.5.
		unit = topRect.height() / 16f;

		indicatorRadius = unit * 6;
		arrowSize = unit * 3;

		barRect = new RectF(bounds);
		barRect.top = topRect.bottom; // 指标条区域
		// Each side is inset by the radius minus half the bar height. With the example sizes (bar
		// height 20, radius 15), that is 5 px per side.
		barRect.left += indicatorRadius - barRect.height() / 2;
		barRect.right -= indicatorRadius - barRect.height() / 2;

		// The bitmap is decoded and rescaled to exactly barRect's size on every layout, so
		// drawBackground can paint it unscaled at barRect's corner.
		background = BitmapFactory.decodeResource(getResources(),
				R.drawable.summary_sleep_bar_bg);
		background = Bitmap.createScaledBitmap(background,
				(int) barRect.width(), (int) barRect.height(), false);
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
		drawBackground(canvas, barRect);
		float[] scoreRange = computeScoreRange(canvas, barRect);
		drawScoreIndicator(canvas, topRect, scoreRange);
	}

	/**
	 * 得到总分条上首尾刻度的绘制横坐标
	 */
	private float[] computeScoreRange(Canvas canvas, RectF boundingRect) {
		float[] range = new float[2];
		// Five ticks sit between paddings of 1.5 half-heights at each end, and only the first and
		// last x are returned. For example, width 290 and height 20 give padding 15, a gap of 65
		// and a range of left+15 to left+275.
		float padding = 1.5f * (boundingRect.height() / 2f);
		float unit = (boundingRect.width() - padding * 2) / 4f;
		Paint txtPaint = new Paint();
		txtPaint.setColor(Color.WHITE);
		txtPaint.setTextSize(boundingRect.height() / 2f);
		txtPaint.setTextAlign(Align.CENTER);
		txtPaint.setFakeBoldText(true);
		float txtYPos = boundingRect.bottom
				- (boundingRect.height() - txtPaint.getTextSize()) / 2f;
		for (int i = 0; i < 5; i++) {
			float xPos = boundingRect.left + padding + (unit * i);
			if (i == 0) {
				range[0] = xPos;
			} else if (i == 4) {
				range[1] = xPos;
			}
		}
		return range;
	}

	private void drawBackground(Canvas canvas, RectF boundingRect) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		canvas.drawBitmap(background, boundingRect.left, boundingRect.top, paint);
	}

	/**
	 * 绘制总分指标位置
	 */
	private void drawScoreIndicator(Canvas canvas, RectF boundingRect,
			float[] range) {
		float rangeToalWidth = range[1] - range[0];
		float indicatorY = boundingRect.top + indicatorRadius;
		// The dot centre sits one radius below the top, so the dot touches the top edge. At value
		// 0 it also touches the left edge.
		float defaultX = boundingRect.left + indicatorRadius;
		float indicatorX = defaultX;
		// Values below 20 move the dot linearly from defaultX to range[0]. From 20 upward the dot
		// spans the range. With maxValue 100, a currentValue of 60 lands at range[0] +
		// width*40/80, the midpoint. Values above maxValue fall past range[1].
		if (currentValue < 20) {
			indicatorX = defaultX
					+ (range[0] - defaultX)
					* (float) ((float) currentValue / 20);
		} else {
			indicatorX = range[0]
					+ rangeToalWidth
					* (float) (((float) currentValue - 20) / ((float) maxValue - 20));
		}
		drawDot(canvas, indicatorX, indicatorY, indicatorRadius);
		drawArrow(canvas, indicatorX, indicatorY + indicatorRadius, arrowSize);
		String sleepScoreUnit = getResources().getString(
				R.string.SleepScoreUnit);
		// Integer division drops the last digit. For example, 875 shows as "87" followed by the
		// unit.
		String txt = score / 10 + sleepScoreUnit;
		Paint txtPaint = new Paint();
		txtPaint.setColor(Color.WHITE);
		txtPaint.setTextAlign(Align.CENTER);
		txtPaint.setTextSize(boundingRect.height() / 3.6f);
		// The baseline sits half a text size below the dot centre, which puts the text roughly in
		// the middle of the dot.
		canvas.drawText(txt, indicatorX, indicatorY + txtPaint.getTextSize()
				/ 2f, txtPaint);
	}

	/**
	 * 绘制圆点
	 */
	private void drawDot(Canvas canvas, float centerX, float centerY,
			float radius) {
		Paint indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(Style.FILL);
		indicatorPaint.setColor(indicatorColor);
		canvas.drawCircle(centerX, centerY, radius, indicatorPaint);
	}

	/**
	 * 绘制圆点下方指向箭头
	 */
	private void drawArrow(Canvas canvas, float arrowLeftX, float arrowTopY,
			float arrowSize) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		paint.setColor(indicatorColor);
		Path path = new Path();
		// The first argument is the tip's centre x. The tip lies arrowSize below arrowTopY, and
		// the base corners lie at x±arrowSize, arrowSize above it, inside the dot.
		path.moveTo(arrowLeftX, arrowTopY + arrowSize);
		path.lineTo(arrowLeftX + arrowSize, arrowTopY - arrowSize);
		path.lineTo(arrowLeftX - arrowSize, arrowTopY - arrowSize);
		path.close();
		canvas.drawPath(path, paint);
	}

	private synchronized void scheduleRedraw() {
		if (!handler.hasMessages(0)) {
			handler.sendEmptyMessageDelayed(0, delay);
		}
	}

	/**
	 * Only score changes here; the indicator position still comes from currentValue.
	 */
	public synchronized void setProgress(int score) {
		this.score = score;
		scheduleRedraw();
	}
}
