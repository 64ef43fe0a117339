// Stand-in for the maker's number progress bar: a plain View drawing a 0-100 bar and its percentage.
package dolphin.tools.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {
	private int progress;
	private int target;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Moves the bar to progress (0 to 100): at once, or one step every 10 ms when animate is true,
	 * so getProgress reads the value shown so far.
	 */
	public void updateProgress(boolean animate, int progress) {
		target = Math.max(0, Math.min(100, progress));
		removeCallbacks(step);
		if (animate) {
			post(step);
		} else {
			this.progress = target;
			invalidate();
		}
	}

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			if (progress != target) {
				progress += progress < target ? 1 : -1;
				invalidate();
				postDelayed(this, 10);
			}
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		String text = progress + "%";
		float textWidth = paint.measureText(text);
		float barWidth = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 8;
		float cy = getHeight() / 2f;
		float left = getPaddingLeft();
		float reached = left + barWidth * progress / 100f;
		paint.setStrokeWidth(getHeight() / 6f);
		paint.setColor(Color.rgb(66, 145, 241));
		canvas.drawLine(left, cy, reached, cy, paint);
		paint.setColor(Color.rgb(204, 204, 204));
		canvas.drawLine(reached + textWidth + 8, cy, left + barWidth + textWidth + 8, cy, paint);
		paint.setColor(Color.rgb(66, 145, 241));
		canvas.drawText(text, reached + 4, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
