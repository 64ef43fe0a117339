// Stand-in for the maker's dialog library: a button click with the dialog and the button's id.
package lib.dialog;

import android.app.Dialog;

public interface OnDialogClickListener {
	void onClick(Dialog dialog, int id);
}
