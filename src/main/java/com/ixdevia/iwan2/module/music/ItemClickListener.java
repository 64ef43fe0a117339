/*
 * Records the tapped auto-stop option in MusicSet and marks it in the adapter. It then redraws the
 * list and writes that option's value into the summary text.
 */
package com.ixdevia.iwan2.module.music;

import android.view.View;
import android.widget.AdapterView;

import com.ixdevia.fitband.R;

/**
 * 选择自动停止时长，保存在onPauseHook中进行。
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final MusicSet activity;

	ItemClickListener(MusicSet activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.adapter.setSelectedIndex(position);
		activity.adapter.notifyDataSetChanged();
		activity.stopTimeView.setText(activity.getString(R.string.music_auto_str3, activity.options[position]));
	}
}
