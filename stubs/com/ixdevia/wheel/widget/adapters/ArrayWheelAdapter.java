// Stand-in for the wheel picker library: shows the items of an array.
package com.ixdevia.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return String.valueOf(items[index]);
	}
}
