/*
 * Builds and sends the AT+USER value for the current user. It loads the user through UserManager
 * and joins the first four characters of the birthday with the height and weight, each zero-padded
 * to three digits. It logs the full command text and passes the value to AtCommands.setUser.
 * Without a user, only a 没有登录用户 toast is shown.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.UserManager;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

import dolphin.tools.util.ToastUtil;

import java.sql.SQLException;

/**
 * AT命令-用户信息
 */
public class UserInfoSendClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public UserInfoSendClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
        User user = null;
        // A RuntimeException while loading leaves user null and ends in the toast.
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
            String value = "";
            // A birthday shorter than four characters leaves value empty, and the empty value is
            // still logged and sent.
            if (user.getBirthday().length() >= 4) {
                // Example: height 175 and weight 62 become 175 and 062, so the value reads the
                // first four birthday characters followed by ,175,062; %03d pads but never
                // truncates, so 1000 stays four digits.
                value = user.getBirthday().substring(0, 4) + "," + String.format("%03d", Integer.valueOf(user.getHeight())) + "," + String.format("%03d", Integer.valueOf(user.getWeight()));
            }
            BleTestFragment.broadcastLog(owner.activity, "AT+USER=" + value);
            AtCommands.setUser(owner.activity, value);
        }
    }
}
