/*
 * Steps a PlotGradientColorBarRuler's currentValue one unit toward score for each message 0,
 * invalidating the view and reposting every 10 ms. Going from 0 to a score of 5 takes five steps,
 * about 50 ms.
 */
package com.ixdevia.iwan2.module.summary.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 评分条的动画：每10毫秒把currentValue向score走一步并重画，直到相等
 */
class RulerProgressCallback implements Handler.Callback {

	final PlotGradientColorBarRuler view;

	RulerProgressCallback(PlotGradientColorBarRuler view) {
		this.view = view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves any other message code to the Handler's own handling.
		if (msg.what != 0) {
			return false;
		}
		if (view.currentValue < view.score) {
			view.currentValue++;
		} else if (view.currentValue > view.score) {
			view.currentValue--;
		}
		view.invalidate();
		if (view.currentValue != view.score) {
			view.handler.sendEmptyMessageDelayed(0, 10);
		}
		return true;
	}
}
