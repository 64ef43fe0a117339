/*
 * Feeds a list view with one row per SleepSummaryItem. setItems swaps in a new list and triggers a
 * redraw. getView inflates sleep_summary_list_item once per recycled row, caches its six TextViews
 * in a ViewHolder tag, and then fills them. Each sleep stage is prefixed with its localized label,
 * and a null stage is shown as 0'.
 */
package com.ixdevia.iwan2.module.sleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdevia.fitband.R;

import java.util.ArrayList;
import java.util.List;

public class SleepSummaryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List<SleepSummaryItem> items;

	public SleepSummaryAdapter(Context context) {
		super();

		this.context = context;
		inflater = LayoutInflater.from(context);

		items = new ArrayList<SleepSummaryItem>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list gives null; any other out-of-range position still throws from List.get.
		return (items.size() > 0) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SleepSummaryItem item = items.get(position);

		// Only new rows are inflated; a recycled convertView already carries its ViewHolder tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sleep_summary_list_item, null);
			ViewHolder views = new ViewHolder();
			views.duration = (TextView) convertView.findViewById(R.id.textView_duration);
			views.range = (TextView) convertView.findViewById(R.id.textView_range);
			views.shallow = (TextView) convertView.findViewById(R.id.textView_shallow);
			views.deep = (TextView) convertView.findViewById(R.id.textView_deep);
			views.dream = (TextView) convertView.findViewById(R.id.textView_dream);
			views.wakeup = (TextView) convertView.findViewById(R.id.textView_wakeup);
			convertView.setTag(views);
		}

		ViewHolder views = (ViewHolder) convertView.getTag();
		views.duration.setText(item.duration);
		views.range.setText(item.range);
		// A null stage prints as 0', so a row without light sleep reads as the SleepLight label
		// followed by :0'.
		views.shallow.setText(context.getString(R.string.SleepLight) + ":" + (item.shallow == null ? "0'" : item.shallow));
		views.deep.setText(context.getString(R.string.SleepDeep) + ":" + (item.deep == null ? "0'" : item.deep));
		views.dream.setText(context.getString(R.string.SleepDream) + ":" + (item.dream == null ? "0'" : item.dream));
		views.wakeup.setText(context.getString(R.string.SleepWake) + ":" + (item.wakeup == null ? "0'" : item.wakeup));

		return convertView;
	}

	public void setItems(List<SleepSummaryItem> list) {
		// Keeps the caller's list itself, not a copy; it must not be null because getCount calls
		// size on it.
		this.items = list;
		notifyDataSetChanged();
	}

	/**
	 * 一行的各个TextView
	 */
	static class ViewHolder {
		TextView duration;
		TextView range;
		TextView shallow;
		TextView deep;
		TextView dream;
		TextView wakeup;
	}

}
