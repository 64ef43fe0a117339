/*
 * Receives the upgrade check response, parses it into Upgradedata and runs an UpgradeTask over it.
 * The callback's OtherManager is exposed so the task can store settings through it.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.response.Upgradedata;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;

import dolphin.tools.util.HexUtil;

class UpgradeCallback extends ResponseHandler {

	final UpgradeManager owner;
	final OtherManager otherStore;
	
	UpgradeCallback(UpgradeManager outer, Context context, OtherManager oM) {
		super(context);
		this.owner = outer;
		this.otherStore = oM;
	}

	@Override
	public void handleData(Context context, String result) {
		if (! HexUtil.isEmpty(result)) {
			Upgradedata upgradeData = JSON.parseObject(result, Upgradedata.class);
			try {
				// All of the task's database writes share one ORMLite transaction on the owner's
				// connection source. Any exception rolls them back together and arrives here as a
				// SQLException, which is only printed.
				TransactionManager.callInTransaction(owner.databaseHelper.getConnectionSource(), new UpgradeTask(this, upgradeData, context));
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
	}
}
