/*
 * Turns the array of auto-stop durations into radio-button rows, each label wrapping its value in
 * the minutes string. Only the row matching selectedIndex is checked. The index starts at 0, and
 * callers must call notifyDataSetChanged after changing it.
 */
package com.ixdevia.iwan2.module.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.ixdevia.fitband.R;

/**
 * 自动停止时长列表，选中项打勾。
 */
class SetAdapter extends BaseAdapter {
	final MusicSet activity;
	private String[] options;
	private int selectedIndex;

	SetAdapter(MusicSet activity, String[] options) {
		this.activity = activity;
		this.options = options;
	}

	void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return options.length;
	}

	@Override
	public Object getItem(int position) {
		return options[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row views are recycled, so setChecked runs for every row to clear a check left from
		// earlier use.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.music_set_item, null);
		}
		RadioButton option = (RadioButton) convertView.findViewById(R.id.rb_set_option);
		option.setText(activity.getString(R.string.music_minutes, options[position]));
		option.setChecked(position == selectedIndex);
		return convertView;
	}
}
