/*
 * Menu action that starts a new ServerSyncTask on each click, passing itself so the task can reach
 * the owning fragment's activity and database helper.
 */
package com.test.bletest;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * 启动后台任务
 */
public class ServerSyncStarter implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public ServerSyncStarter(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
    public void onClick() {
		new ServerSyncTask(this).start();
    }
}
