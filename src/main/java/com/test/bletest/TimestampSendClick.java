/*
 * Menu action that formats the current local time and sends it with AtCommands.setDate, passing no
 * callbacks.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.api.ble.BleCallback;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * AT命令-时间戳
 */
public class TimestampSendClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public TimestampSendClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
        // The pattern gives a four-digit year, then two digits each for month, day, 24-hour hour
        // and minute, with no seconds, so four-digit years yield 12 characters in the default time
        // zone.
        String date = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        AtCommands.setDate(owner.activity, date, new BleCallback[0]);
    }
}
