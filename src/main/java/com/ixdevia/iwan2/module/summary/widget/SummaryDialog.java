/*
 * Shows the shared summary content in a Dialog with no title that stays open when the user touches
 * outside it.
 */
package com.ixdevia.iwan2.module.summary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * 以对话框显示的汇总提示。
 */
public class SummaryDialog extends SummaryWidget {

	private final Dialog dialog;

	public SummaryDialog(Activity activity) {
		super(activity);
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		// The isShowing guard lets callers call show repeatedly without opening the dialog twice.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	public void dismiss() {
		dialog.dismiss();
	}
}
