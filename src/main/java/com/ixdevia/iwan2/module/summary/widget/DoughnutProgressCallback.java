/*
 * Animates a DoughnutProgressBar. Each message 0 moves its drawnProgress one unit toward progress,
 * redraws the view and reposts itself 10 ms later until the two values are equal.
 */
package com.ixdevia.iwan2.module.summary.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 圆环的动画：每10毫秒把drawnProgress向progress走一步并重画，直到相等
 */
class DoughnutProgressCallback implements Handler.Callback {

	final DoughnutProgressBar view;

	DoughnutProgressCallback(DoughnutProgressBar view) {
		this.view = view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != 0) {
			return false;
		}
		if (view.drawnProgress < view.progress) {
			view.drawnProgress++;
		} else if (view.drawnProgress > view.progress) {
			view.drawnProgress--;
		}
		view.invalidate();
		// Reposting only while the values differ keeps at most one message 0 pending, which is
		// what the hasMessages check in scheduleRedraw relies on.
		if (view.drawnProgress != view.progress) {
			view.handler.sendEmptyMessageDelayed(0, 10);
		}
		return true;
	}
}
