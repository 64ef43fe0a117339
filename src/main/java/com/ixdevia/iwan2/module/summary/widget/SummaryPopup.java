/*
 * Shows the summary content in a PopupWindow as wide as its parent and as tall as the content
 * needs.
 */
package com.ixdevia.iwan2.module.summary.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 以浮层显示在界面中央的汇总提示。
 */
public class SummaryPopup extends SummaryWidget {

	private final PopupWindow popup;

	public SummaryPopup(Activity activity) {
		super(activity);
		popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void show() {
		// The popup is placed centred on the activity's decor view with no offset.
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@Override
	public void dismiss() {
		popup.dismiss();
	}
}
