/*
 * Opens the app's SQLite database through ORMLite. It creates every entity table on first open,
 * and rebuilds all of them by dropping and recreating them when the version changes. Callers get
 * the shared instance through getHelper, and each call must be matched by
 * OpenHelperManager.releaseHelper. cleanTable empties only USER_TABLES, so the GainEvent and
 * Contacts rows survive it, while TABLES drives creation and upgrade. The DAO getters wrap
 * ORMLite's getDao, so callers never handle a checked SQLException when fetching a DAO.
 */
package com.ixdevia.iwan2.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixdevia.iwan2.common.db.entity.BtDev;
import com.ixdevia.iwan2.common.db.entity.Contacts;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Gain;
import com.ixdevia.iwan2.common.db.entity.GainEvent;
import com.ixdevia.iwan2.common.db.entity.HeartRate;
import com.ixdevia.iwan2.common.db.entity.HeartTest;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.PushRemind;
import com.ixdevia.iwan2.common.db.entity.RtMotionDetail;
import com.ixdevia.iwan2.common.db.entity.Sleep;
import com.ixdevia.iwan2.common.db.entity.SleepMotion;
import com.ixdevia.iwan2.common.db.entity.SleepState;
import com.ixdevia.iwan2.common.db.entity.Sport;
import com.ixdevia.iwan2.common.db.entity.Sport2;
import com.ixdevia.iwan2.common.db.entity.User;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库。每次getHelper都要配对一次OpenHelperManager.releaseHelper()
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "iwan2.db";

	/**
	 * Raising this makes onUpgrade drop every table and create it again, so all stored rows are
	 * lost rather than migrated.
	 */
	private static final int DATABASE_VERSION = 1;

	/** 所有表 */
	private static final Class<?>[] TABLES = { User.class, Other.class, BtDev.class, Day.class, Sport.class,
			Sport2.class, RtMotionDetail.class, Sleep.class, SleepState.class, HeartRate.class, SleepMotion.class,
			Gain.class, GainEvent.class, HeartTest.class, PushRemind.class, Contacts.class };

	/** 用户数据表，时区变化时清空；金币规则和通讯录副本不属于用户 */
	private static final Class<?>[] USER_TABLES = { User.class, Other.class, BtDev.class, Day.class, Sport.class,
			Sport2.class, RtMotionDetail.class, Sleep.class, SleepState.class, HeartRate.class, SleepMotion.class,
			Gain.class, HeartTest.class, PushRemind.class };

	/**
	 * Passes no cursor factory. The name and version come from the constants above.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * OpenHelperManager keeps one shared DatabaseHelper and a usage count. Each call adds one, and
	 * releaseHelper removes one.
	 */
	public static DatabaseHelper getHelper(Context context) {
		return OpenHelperManager.getHelper(context, DatabaseHelper.class);
	}

	/**
	 * 清空用户数据
	 */
	public static void cleanTable(DatabaseHelper helper) throws SQLException {
		// Tables are cleared one by one in array order, with no transaction. An SQLException
		// partway through leaves the earlier tables empty and the later ones untouched, and the
		// exception goes to the caller.
		for (Class<?> table : USER_TABLES) {
			TableUtils.clearTable(helper.getConnectionSource(), table);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// createTableIfNotExists makes a repeated run leave existing tables and their rows
			// alone.
			for (Class<?> table : TABLES) {
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			// onCreate cannot throw a checked exception, so a failed table creation surfaces as a
			// RuntimeException during database open.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// ignoreErrors is true, so a table that is already missing does not stop the rest
				// from being dropped.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// Recreates the full schema after the drops, leaving all tables empty.
		onCreate(database, connectionSource);
	}

	/** DAO由ORMLite缓存；取DAO失败说明表定义有误，不作为受检异常抛出 */
	private <T, ID> Dao<T, ID> dao(Class<T> clazz) {
		try {
			// ORMLite caches DAOs per class, so repeated getter calls return the same DAO. A
			// failure here means the entity mapping is invalid.
			return getDao(clazz);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * User is keyed by a String id. Every other DAO here uses Integer ids.
	 */
	public Dao<User, String> getUserDao() {
		return dao(User.class);
	}

	public Dao<Other, Integer> getOtherDao() {
		return dao(Other.class);
	}

	public Dao<BtDev, Integer> getBtDevDao() {
		return dao(BtDev.class);
	}

	public Dao<Day, Integer> getDayDao() {
		return dao(Day.class);
	}

	public Dao<Sport, Integer> getSportDao() {
		return dao(Sport.class);
	}

	public Dao<Sport2, Integer> getSport2Dao() {
		return dao(Sport2.class);
	}

	public Dao<Sleep, Integer> getSleepDao() {
		return dao(Sleep.class);
	}

	public Dao<SleepState, Integer> getSleepStateDao() {
		return dao(SleepState.class);
	}

	public Dao<HeartRate, Integer> getHeartRateDao() {
		return dao(HeartRate.class);
	}

	public Dao<Gain, Integer> getGainDao() {
		return dao(Gain.class);
	}

	public Dao<GainEvent, Integer> getGainEventDao() {
		return dao(GainEvent.class);
	}

	public Dao<HeartTest, Integer> getHeartTestDao() {
		return dao(HeartTest.class);
	}

	public Dao<PushRemind, Integer> getPushRemindDao() {
		return dao(PushRemind.class);
	}

	public Dao<Contacts, Integer> getContactsDao() {
		return dao(Contacts.class);
	}
}
