/*
 * Feeds a ListView with AppItem rows. setItems takes a list, sorts it by priority and keeps it,
 * and getView binds each row's app label, icon and reminder checkbox. Rows are recycled through a
 * ViewHolder kept in the view's tag. Each checkbox's clicks go to the listener stored on its
 * AppItem.
 */
package com.ixdevia.iwan2.module.alarmclock.remind;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevia.fitband.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AppListAdapter extends BaseAdapter {
    final AppMessageManagerFragment fragment;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so the list shows nothing until setItems is called.
     */
    private List<AppItem> items;

    public AppListAdapter(AppMessageManagerFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(context);

        items = new ArrayList<AppItem>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null on an empty list instead of throwing; on a non-empty list an out-of-range
        // position still throws.
        return items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppItem item = items.get(position);
        PackageInfo info = item.packageInfo;
        ViewHolder vh;
        // A new row is inflated and its child views are looked up once; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.appmsgmanager_item_view, null);
            vh = new ViewHolder(this);
            vh.icon = (ImageView) convertView.findViewById(R.id.imageView_ic);
            vh.label = (TextView) convertView.findViewById(R.id.textView_1);
            vh.toggle = (CheckBox) convertView.findViewById(R.id.checkBox_toggle);
            convertView.setTag(vh);
        }
        vh = (ViewHolder) convertView.getTag();

        PackageManager pManager = context.getPackageManager();
        // The contacts package gets a fixed string resource as its label instead of its own app
        // label.
        if ("com.android.contacts".equals(info.packageName)) {
            vh.label.setText(fragment.getString(R.string.a01));
        } else {
            vh.label.setText(info.applicationInfo.loadLabel(pManager).toString());
        }

        // Label and icon are loaded from the PackageManager on every bind, on the UI thread.
        Drawable icon = info.applicationInfo.loadIcon(pManager);
        vh.icon.setImageDrawable(icon);
        vh.toggle.setChecked(item.enabled);
        // Replaced on each bind so a recycled checkbox acts on its current row's item, not an
        // earlier one.
        vh.toggle.setOnClickListener(item.clickListener);
        return convertView;
    }

    public void setItems(List<AppItem> items) {
        this.items = items;
        // Sorts the caller's list in place; the caller must call notifyDataSetChanged for the list
        // to redraw.
        Collections.sort(items);
    }
}
