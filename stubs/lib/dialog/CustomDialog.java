// Stand-in for the maker's dialog library: a plain dialog with a title, a message and up to two buttons.
package lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDialog extends Dialog {
	CustomDialog(CustomDialogBuilder b) {
		super(b.context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context c = b.context;
		int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(c);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(c);
		title.setText(b.title);
		title.setTextSize(18);
		title.setPadding(pad, pad, pad, pad);
		// Style 1 fills the title bar with the colour; other styles colour the title text.
		if (b.style == 1) {
			title.setBackgroundColor(b.color);
			title.setTextColor(Color.WHITE);
		} else {
			title.setTextColor(b.color);
		}
		TextView message = new TextView(c);
		message.setText(b.message);
		message.setTextColor(Color.DKGRAY);
		message.setPadding(pad, pad, pad, pad);
		LinearLayout buttons = new LinearLayout(c);
		addButton(buttons, b.negativeText, b.negativeListener, DialogInterface.BUTTON_NEGATIVE);
		addButton(buttons, b.positiveText, b.positiveListener, DialogInterface.BUTTON_POSITIVE);
		root.addView(title);
		root.addView(message);
		root.addView(buttons);
		setContentView(root);
	}

	private void addButton(LinearLayout parent, CharSequence text, final OnDialogClickListener listener, final int id) {
		if (text == null) return;
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onClick(CustomDialog.this, id);
				else dismiss();
			}
		});
		parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}
}
