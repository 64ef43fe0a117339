/*
 * Positive-button handler for the bind dialog: it takes the text typed into the dialog's edit box
 * and stores it through BtDevStore.saveVersions, the same call DeviceSelectListener makes with a
 * scanned MAC.
 */
package com.test.bletest;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ixdevia.iwan2.common.server.BtDevStore;

import java.sql.SQLException;

// 绑定确定回调
class BindConfirmListener implements DialogInterface.OnClickListener {
	/*父容器*/
	final BindDialogClick dialog;
	/*要绑定的 编辑框*/
	final EditText input;
	
	/**
	 * 构造函数
	 * @param dialog 父容器
	 * @param input 要绑定的 编辑框
	 */
	BindConfirmListener(BindDialogClick dialog, EditText input) {
		super();
		this.dialog = dialog;
		this.input = input;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The typed text goes in the second argument, with "100" for both remaining values; a
            // SQLException is only printed and is not reported to the user.
            new BtDevStore(this.dialog.owner.activity, this.dialog.owner.activity.getDatabaseHelper()).saveVersions(
                    null, input.getText().toString(), "100", "100");
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }
}
