// Stand-in for the wheel picker library: a View showing five rows of its adapter's items with the current one in the middle; dragging moves the selection.
package com.ixdevia.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixdevia.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private WheelViewAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private float offset, lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Out-of-range indexes wrap round on a cyclic wheel and are ignored on others. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) return;
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		currentItem = index;
		invalidate();
	}

	private float itemHeight() {
		return paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		float h = itemHeight();
		float center = getHeight() / 2f;
		paint.setColor(Color.rgb(230, 230, 230));
		canvas.drawRect(0, center - h / 2, getWidth(), center + h / 2, paint);
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1 && count > 0; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float y = center + i * h + offset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				offset += event.getY() - lastY;
				lastY = event.getY();
				float h = itemHeight();
				// Dragging down by half a row selects the item above, dragging up the one below.
				while (offset > h / 2 && (cyclic || currentItem > 0) && count > 0) {
					setCurrentItem(currentItem - 1);
					offset -= h;
				}
				while (offset < -h / 2 && (cyclic || currentItem < count - 1) && count > 0) {
					setCurrentItem(currentItem + 1);
					offset += h;
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// On release the wheel jumps back to the selected row with no animation, unlike
				// the library, which keeps scrolling after a fling and animates to the nearest
				// item.
				offset = 0;
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}
}
