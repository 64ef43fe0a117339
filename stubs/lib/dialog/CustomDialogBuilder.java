// Stand-in for the maker's dialog library: collects the texts and buttons of a CustomDialog.
package lib.dialog;

import android.content.Context;
import android.graphics.Color;

public class CustomDialogBuilder {
	final Context context;
	int style;
	int color = Color.BLACK;
	CharSequence title, message, positiveText, negativeText;
	OnDialogClickListener positiveListener, negativeListener;

	public CustomDialogBuilder(Context context) {
		this.context = context;
	}

	public CustomDialogBuilder setStyle(int style) {
		this.style = style;
		return this;
	}

	public CustomDialogBuilder setColor(int color) {
		this.color = color;
		return this;
	}

	public CustomDialogBuilder setTitle(int resId) {
		title = context.getText(resId);
		return this;
	}

	public CustomDialogBuilder setMessage(int resId) {
		message = context.getText(resId);
		return this;
	}

	public CustomDialogBuilder setPositiveButton(int resId, OnDialogClickListener listener) {
		positiveText = context.getText(resId);
		positiveListener = listener;
		return this;
	}

	public CustomDialogBuilder setNegativeButton(int resId, OnDialogClickListener listener) {
		negativeText = context.getText(resId);
		negativeListener = listener;
		return this;
	}

	public CustomDialog create() {
		return new CustomDialog(this);
	}
}
