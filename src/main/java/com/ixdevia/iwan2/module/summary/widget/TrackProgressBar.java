/*
 * Draws a rounded track in the bottom third of the view with a fill from 0 to 100, plus a label at
 * each top corner. setProgress animates the fill from the previous target to the new one, one unit
 * every 10 ms, through the view's own Handler callback.
 */
package com.ixdevia.iwan2.module.summary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

/**
 * 步数进度条：圆角轨道上的填充部分从开始值走到progress（0~100），上方左侧为步数，右侧为热量说明。
 */
public class TrackProgressBar extends View implements Handler.Callback {

	private int startProgress = 0;
	private int progress = 0;
	private int drawnProgress = 0;
	private String leftLabel = "";
	private String rightLabel = "";
	private int trackColor = Color.rgb(227, 233, 243);
	private int fillColor = Color.rgb(255, 106, 0);
	private int labelColor = Color.rgb(77, 77, 77);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	/**
	 * Bound to the Looper of the thread that constructs the view, so the animation steps run on
	 * that thread.
	 */
	private Handler handler = new Handler(this);

	public TrackProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLabels(String left, String right) {
		leftLabel = left;
		rightLabel = right;
		invalidate();
	}

	/**
	 * 下一次setProgress的填充从这个值开始走。
	 */
	public void setStartProgress(int start) {
		startProgress = start;
	}

	/**
	 * 填充从开始值每10毫秒走一格到progress，之后的开始值即为progress。
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		// Each animation starts where the last target ended. With a start of 0, setProgress(40)
		// runs 0 to 40 in 40 steps, and a later setProgress(60) then runs 40 to 60.
		drawnProgress = startProgress;
		startProgress = progress;
		// Removing pending steps first keeps a single chain of messages, so a new target does not
		// run two steps per 10 ms.
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
	}

	/**
	 * 页面移除时停止动画。
	 */
	public void release() {
		handler.removeMessages(0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The message code is not checked, so any message moves the fill one unit.
		if (drawnProgress < progress) {
			drawnProgress++;
		} else if (drawnProgress > progress) {
			drawnProgress--;
		}
		invalidate();
		if (drawnProgress != progress) {
			handler.sendEmptyMessageDelayed(0, 10);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Text size is a third of the height and the baseline sits at that size, so the labels
		// fill the top third.
		float textSize = getHeight() / 3f;
		paint.setTextSize(textSize);
		paint.setColor(labelColor);
		paint.setTextAlign(Align.LEFT);
		canvas.drawText(leftLabel, 0, textSize, paint);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText(rightLabel, getWidth(), textSize, paint);

		float radius = getHeight() / 6f;
		// The track spans the full width and the bottom third of the height; its corner radius is
		// half that band, which gives round ends.
		track.set(0, getHeight() - radius * 2, getWidth(), getHeight());
		paint.setColor(trackColor);
		canvas.drawRoundRect(track, radius, radius, paint);
		// 超过100时按满格画
		int shown = Math.min(Math.max(drawnProgress, 0), 100);
		if (shown > 0) {
			// Example: a width of 300 and shown of 40 put the fill's right edge at 120.
			track.right = getWidth() * shown / 100f;
			paint.setColor(fillColor);
			canvas.drawRoundRect(track, radius, radius, paint);
		}
	}
}
