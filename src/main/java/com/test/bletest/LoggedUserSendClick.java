/*
 * Sends the logged-in account's username to the band: it loads the account from AccountPrefs and
 * passes getUsername() to AtCommands.setName with no callbacks. When no account is stored, it
 * shows a 没有登录用户 toast instead.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.api.ble.BleCallback;
import com.ixdevia.iwan2.common.server.Account;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

import dolphin.tools.util.ToastUtil;

/**
 * AT命令-登录用户信息
 */
public class LoggedUserSendClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public LoggedUserSendClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
        Account user = new AccountPrefs(owner.activity).loadAccount();
        // A null account is the only case that skips the command; an account with an empty
        // username is still sent.
        if (user == null) {
            ToastUtil.show(owner.activity, "没有登录用户");
        } else {
            AtCommands.setName(owner.activity, user.getUsername(), new BleCallback[0]);
        }
    }
}
