/*
 * Holds the summary content view, inflated once from the summary_dialog layout, together with its
 * message text and two button listeners. Subclasses decide only how that view is put on screen and
 * removed, through show and dismiss.
 */
package com.ixdevia.iwan2.module.summary.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixdevia.fitband.R;

/**
 * 汇总提示的内容：一段文字和确定、关闭两个按钮；如何显示由子类决定。
 */
public abstract class SummaryWidget {

	protected final Activity activity;
	protected final View contentView;
	private final TextView messageView;

	protected SummaryWidget(Activity activity) {
		this.activity = activity;
		// Inflating with a null root ignores the layout_ attributes on the layout's root, so the
		// containing window decides the size.
		contentView = activity.getLayoutInflater().inflate(R.layout.summary_dialog, null);
		messageView = (TextView) contentView.findViewById(R.id.textView_content);
	}

	/**
	 * Listeners go on the buttons inside the shared content view, and passing null clears a
	 * button's listener.
	 */
	public void setListeners(View.OnClickListener okListener, View.OnClickListener closeListener) {
		contentView.findViewById(R.id.btn1).setOnClickListener(okListener);
		contentView.findViewById(R.id.btn_close).setOnClickListener(closeListener);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public abstract void show();

	public abstract void dismiss();
}
