/*
 * Shows MenuRow items in a list. Rows with an empty title render as separators and ignore clicks.
 * Titled rows show their icon and title and run their MenuItemAction when tapped. The adapter is
 * also its own item click listener, so actions run only if it is registered on the list for clicks
 * as well.
 */
package com.ixdevia.iwan2.module.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.menu.model.MenuRow;

import dolphin.tools.util.HexUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private LayoutInflater inflater;
	private List<? extends MenuRow> items;
	private Context context;
	
	public MenuListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<MenuRow>();
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for an empty list; for a non-empty list a position out of range still
		// throws from get.
		return items.size() > 0 ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuRow item = items.get(position);
		View view = null;
		// Items without a title are shown as separators
		if (HexUtil.isEmpty(item.getTitle())) {
			view = inflater.inflate(R.layout.menu_list_separator, null);
		} else {
			// A recycled view is reused only if its tag is a holder with an icon. Views without a
			// holder, such as separators, which this code never tags, get a fresh title row
			// instead.
			if (convertView != null && convertView.getTag() != null && ((MenuItemHolder)convertView.getTag()).icon != null) {
				view = convertView;
			}

			if (view == null) {
				view = inflater.inflate(R.layout.menu_list_item, null);

				MenuItemHolder itemHolder = new MenuItemHolder();
				itemHolder.icon = (ImageView) view.findViewById(R.id.icon);
				itemHolder.title = (TextView) view.findViewById(R.id.text1);
				itemHolder.badge = (TextView)view.findViewById(R.id.textView_hasNew);
				view.setTag(itemHolder);
			}

			MenuItemHolder itemHolder = (MenuItemHolder) view.getTag();
			itemHolder.icon.setImageResource(item.getIconRes());
			itemHolder.title.setText(item.getTitle());
		}
		
		return view;
	}

	/**
	 * Keeps the given list reference without copying; call notifyDataSetChanged afterwards so a
	 * shown list redraws.
	 */
	public void setItems(List<? extends MenuRow> items) {
		this.items = items;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MenuRow item = items.get(position);
		if (!HexUtil.isEmpty(item.getTitle())) {
			// Titled rows need a non-null action set, or this call fails.
			item.getOnClick().onClick();
		} 
	}
}
