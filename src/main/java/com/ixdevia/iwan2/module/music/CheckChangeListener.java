/*
 * Switches MusicSet's auto-stop label between two strings as the switch is toggled. It only
 * changes the text.
 */
package com.ixdevia.iwan2.module.music;

import android.widget.CompoundButton;

import com.ixdevia.fitband.R;

/**
 * 自动停止开关：更新开关的说明文字。
 */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final MusicSet activity;

	CheckChangeListener(MusicSet activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.autoStopStateView.setText(isChecked ? R.string.music_auto_str2 : R.string.music_auto_str1);
	}
}
