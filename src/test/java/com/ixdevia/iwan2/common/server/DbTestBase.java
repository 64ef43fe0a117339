/*
 * Base class for database tests. Before each test it takes the application context and opens the
 * app's helper, and after each test it releases the helper. Its builders store rows through that
 * helper. Because login also saves credentials, calling it with another id changes whose rows the
 * managers see.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.User;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

/** Opens the app's own database helper for each test and releases it after. */
public abstract class DbTestBase {

	protected Context context;
	protected DatabaseHelper helper;

	@Before
	public void openHelper() {
		context = RuntimeEnvironment.getApplication();
		helper = DatabaseHelper.getHelper(context);
	}

	@After
	public void releaseHelper() {
		OpenHelperManager.releaseHelper();
	}

	/** Stores a user row and saves its account, as a login does. */
	protected User login(String id) throws SQLException {
		User user = new User();
		user.setId(id);
		user.setSync(true);
		helper.getUserDao().createOrUpdate(user);
		new AccountPrefs(context).saveCredentials(id, "pw");
		return user;
	}

	/**
	 * clear() zeroes the time fields and the millis, so equal arguments give equal Dates at local
	 * midnight. The month is 1-based and shifted to Calendar's 0-based form, so date(2015, 3, 1)
	 * is 1 March 2015 00:00 in the default zone.
	 */
	protected static Date date(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar.getTime();
	}

	/**
	 * The user may be null; DatabaseHelperTest stores a Day that way.
	 */
	protected Day day(User user, Date date) throws SQLException {
		Day day = new Day();
		day.setUser(user);
		day.setDate(date);
		helper.getDayDao().create(day);
		return day;
	}
}
