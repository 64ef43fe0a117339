/*
 * Forwards a title-bar click to MusicSet.simulateBackPress.
 */
package com.ixdevia.iwan2.module.music;

import android.view.View;

/**
 * 标题栏：返回。
 */
class TitleClickListener implements View.OnClickListener {
	final MusicSet activity;

	TitleClickListener(MusicSet activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.simulateBackPress();
	}
}
