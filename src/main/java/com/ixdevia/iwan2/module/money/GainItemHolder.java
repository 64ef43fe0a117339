/*
 * Plain holder for one gain row's views: timeline segments, time, event, coins and divider.
 */
package com.ixdevia.iwan2.module.money;

import android.view.View;
import android.widget.TextView;

class GainItemHolder {
	View topLine;
	View bottomLine;
	TextView timeText;
	TextView eventText;
	TextView coinText;
	View divider;
}
