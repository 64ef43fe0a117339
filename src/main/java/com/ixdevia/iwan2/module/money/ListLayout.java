/*
 * A LinearLayout that rebuilds all of its children from a BaseAdapter on each fillViews() call;
 * setAdapter must be called first, and rows are not reused.
 */
package com.ixdevia.iwan2.module.money;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class ListLayout extends LinearLayout {
	
	private BaseAdapter adapter;
	
	public ListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void fillViews(){
		int count = adapter.getCount();
		this.removeAllViews();
		for (int i = 0; i < count; i++) {
			// A null convertView and parent make the adapter build each row afresh.
			this.addView(adapter.getView(i,null,null), i);
		}
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

}
