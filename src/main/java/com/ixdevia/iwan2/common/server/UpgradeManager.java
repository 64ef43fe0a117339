/*
 * Builds an upgrade-check request that carries the logged-in username and sends it through
 * HttpClient.checkUpgrade. Without a handler from the caller, the reply goes to UpgradeCallback,
 * which is given this manager and an OtherManager. startUpgrade sends a broadcast whose action is
 * the given type. parseVersion only delegates to BtDevStore.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.request.Common;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.GainEvent;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;


/**
 * 检查升级：手环固件、客户端的新版本，金币规则和公告，由UpgradeTask处理应答。
 */
public class UpgradeManager {

	private Context context;
	DatabaseHelper databaseHelper;
	Dao<GainEvent, Integer> gainEventDao;

	public UpgradeManager(Context context, DatabaseHelper databaseHelper) {
		this.context = context;
		this.databaseHelper = databaseHelper;
		// The GainEvent DAO is fetched in the constructor, so databaseHelper must be non-null when
		// the manager is built.
		gainEventDao = databaseHelper.getGainEventDao();
	}

	public void sync(ResponseHandler handler) throws SQLException {
		Common common = new Common();
		Account account = new AccountPrefs(context).loadAccount();
		// Without a stored account, the request goes out with no username set.
		if (account != null) {
			common.setUsername(account.getUsername());
		}
		HttpClient.checkUpgrade(context, common, handler != null ? handler
				: new UpgradeCallback(this, context, new OtherManager(context, databaseHelper)));
	}

	/**
	 * 发出升级提示广播，type为广播的action，新版本号以versionKey为键。
	 */
	public void startUpgrade(String type, String versionKey, int ver, String explains, String md5OrExplains,
			String url, String manufCode, String gtype) {
		Intent intent = new Intent(type);
		// The version goes under the caller's key, while every other extra uses a fixed key, so a
		// receiver must know which key its action uses.
		intent.putExtra(versionKey, ver);
		intent.putExtra("vertion_address", url);
		intent.putExtra("upgrade_md5_or_explains", md5OrExplains);
		intent.putExtra("upgrade_band_explains", explains);
		intent.putExtra("upgrade_band_manufCode", manufCode);
		intent.putExtra("upgrade_band_gtype", gtype);
		context.sendBroadcast(intent);
	}

	/**
	 * 版本号解析，即BtDevStore.parseVersion。
	 */
	public static VersionInfo parseVersion(String version) {
		return BtDevStore.parseVersion(version);
	}
}
