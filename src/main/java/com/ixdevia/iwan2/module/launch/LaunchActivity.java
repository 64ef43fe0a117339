/*
 * Runs once at startup: it resets band state, routes by login state, then finishes itself. Without
 * auto-login it opens the login page. With auto-login, a missing or empty profile opens the info
 * page. A complete profile opens the main screen, and on a first visit with no band bound it opens
 * the band page too.
 */
package com.ixdevia.iwan2.module.launch;

import android.os.Bundle;

import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.UserManager;
import com.ixdevia.iwan2.module.band.BandManageActivity;
import com.ixdevia.iwan2.module.userinfo.InfoActivity;
import com.ixdevia.iwan2.module.userinfo.LoginActivity;

import java.io.IOException;
import java.sql.SQLException;

import dolphin.tools.util.HexUtil;

/**
 * 启动页：复位手环状态，再按登录状态打开登录页、资料页或主页（与登录后的路由相同）。
 */
public class LaunchActivity extends DatabaseActivity {

	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);
		ServerStateReset.reset();
		if (!new AccountPrefs(this).isAutoLogin()) {
			LoginActivity.launch(this, 1);
		} else {
			try {
				User user = new UserManager(this, getDatabaseHelper()).getCurrentUser();
				// A null isEmpty flag is treated as an incomplete profile.
				if (user == null || user.getIsEmpty() == null || user.getIsEmpty()) {
					InfoActivity.launch(this);
				} else {
					StyleRouter.openMainForStyle(this, false);
					OtherManager otherManager = new OtherManager(this, getDatabaseHelper());
					Other first = otherManager.findOther(user, Other.Type.isFirst);
					// 首次进入且未绑定手环时打开手环页
					if (first == null || HexUtil.isEmpty(first.getValue())) {
						// The first-visit flag is saved before the MAC check, whether or not a
						// band is bound.
						otherManager.saveOther(user, Other.Type.isFirst, "0");
						if (HexUtil.isEmpty(new BtDevManager(this, getDatabaseHelper()).getMac())) {
							BandManageActivity.launch(this, 1);
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// finish runs on every path, including after a SQLException, so this page never stays
		// open.
		finish();
	}
}
