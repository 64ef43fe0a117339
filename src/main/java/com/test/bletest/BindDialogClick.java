/*
 * Menu action that builds and shows a bind dialog: it inflates R.layout.test2, finds its
 * editText_1 field, and wires a 关闭 button to BindCancelListener and a 绑定 button to
 * BindConfirmListener, which reads that field when pressed.
 */
package com.test.bletest;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * 绑定设备（Dialog形式）
 */
public class BindDialogClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public BindDialogClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
        View view = LayoutInflater.from(owner.activity).inflate(
                R.layout.test2, null);
        // The field is captured here and handed to the confirm listener, which reads its text only
        // when the button is pressed, not at the time the dialog is built.
        final EditText input = (EditText) view
                .findViewById(R.id.editText_1);

        AlertDialog.Builder b = new AlertDialog.Builder(owner.activity);
        b.setNegativeButton("关闭", new BindCancelListener(this));
        b.setPositiveButton("绑定", new BindConfirmListener(this, input));
        b.setView(view);
        b.create().show();
    }
}
