// Stand-in for the wheel picker library: the items a WheelView shows.
package com.ixdevia.wheel.widget.adapters;

public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
