// Stand-in for the wheel picker library: shows the numbers min to max, each formatted and followed by the label.
package com.ixdevia.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter implements WheelViewAdapter {
	private final int min, max;
	private final String format, label;

	public NumericWheelAdapter(Context context, int min, int max) {
		this(context, min, max, null, null);
	}

	public NumericWheelAdapter(Context context, int min, int max, String format) {
		this(context, min, max, format, null);
	}

	/** format is a String.format pattern such as "%02d"; null shows the plain number. */
	public NumericWheelAdapter(Context context, int min, int max, String format, String label) {
		this.min = min;
		this.max = max;
		this.format = format;
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		int value = min + index;
		String text = format == null ? Integer.toString(value) : String.format(format, value);
		return label == null ? text : text + label;
	}
}
