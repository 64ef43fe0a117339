/*
 * Sends the current user's height to the band. It asks UserManager for the current user and, if
 * one is found, converts the stored height with Integer.valueOf and passes it to
 * AtCommands.setHeight with no callbacks. Otherwise it shows a 没有登录用户 toast.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.api.ble.BleCallback;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.UserManager;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

import dolphin.tools.util.ToastUtil;

import java.sql.SQLException;

/**
 * AT命令-身高
 */
public class UserHeightSendClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public UserHeightSendClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
    public void onClick() {
        User user = null;
        // A RuntimeException while loading leaves user null, so it ends in the same toast as
        // having no user.
        try {
            UserManager userManager = new UserManager(owner.activity,
                    owner.activity.getDatabaseHelper());
            user = userManager.getCurrentUser();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        if (user == null) {
            ToastUtil.show(owner.activity, "没有登录用户");
        } else {
            // Example: a stored height of 175 is sent as the integer 175, with no padding, unlike
            // the three-digit field UserInfoSendClick builds.
            AtCommands.setHeight(owner.activity, Integer.valueOf(user.getHeight()), new BleCallback[0]);
        }
    }
}
