/*
 * Handler for an nc setting upload: after the base handling, it marks the uploaded Other row
 * synced and updates it through OtherManager, logging any database error.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.db.entity.Other;

import java.sql.SQLException;

class NcCallback extends ResponseHandler {
						
	final Other other;
	final OtherManager otherManager;
	
	NcCallback(Context context, Other nc, OtherManager otherManager) {
		super(context);
		this.other = nc;
		this.otherManager = otherManager;
	}

	@Override
	public void handleData(Context context, String data) {
		super.handleData(context, data);
		other.setSync(true);
		try {
			otherManager.updateOther(other);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
