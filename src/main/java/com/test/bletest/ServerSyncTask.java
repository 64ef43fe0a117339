/*
 * Background task started by ServerSyncStarter: runTask builds an UpgradeManager from the
 * fragment's activity and database helper and calls sync(null), printing any SQLException, then
 * returns whatever BaseTask.runTask returns.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.server.UpgradeManager;

import dolphin.tools.common.task.BaseTask;

import java.sql.SQLException;

/**
 * 在后台执行的任务
 */
class ServerSyncTask extends BaseTask {
	/** 父容器 */
	final ServerSyncStarter starter;
	
	/**
	 * 构造函数
	 * @param starter 父容器
	 */
	ServerSyncTask(ServerSyncStarter starter) {
		super();
		this.starter = starter;
	}

	@Override
	protected Void runTask(Void... args) {
		try {
			new UpgradeManager(starter.owner.activity, starter.owner.activity.getDatabaseHelper())
					.sync(null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// This line is reached even after a SQLException, so the base result is returned either
		// way.
		return super.runTask(args);
	}
}
