package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.BtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * AT命令-扩展命令
 */
public class NordicVersionClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public NordicVersionClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
        // BT+VER: the nordic version query, on the BT service.
        BtCommands.queryVersion(owner.activity);
    }
}
