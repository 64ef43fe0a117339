/*
 * Holds one week's habit data for the pager. load() records the date range and indexes the
 * signed-in user's Day rows by yyyyMMdd date, and the two predicates judge a single Day.
 * MoneyPagerAdapter creates a new instance whenever a page falls outside the current one's week,
 * so pages of the same week share it.
 */
package com.ixdevia.iwan2.module.money;

import android.content.Context;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Gain;
import com.ixdevia.iwan2.common.db.entity.Sport;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.Account;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MoneyDataSource {

	/**
	 * Start and end dates, both inclusive in the query; set by load().
	 */
	public Date[] range;

	private Context context;
	private DatabaseHelper dbHelper;

	private Dao<User, String> userDao;
	private Dao<Day, Integer> dayDao;

	HashMap<String, Day> daysByDate = null;

	public void load(Context context, DatabaseHelper dbHelper, Date[] range) throws SQLException {
		this.context = context;
		this.range = range;
		this.dbHelper = dbHelper;

		userDao = dbHelper.getUserDao();
		dayDao = dbHelper.getDayDao();

		daysByDate = new HashMap<String, Day>();

		// Without an account the map stays empty, but range is still set.
		Account account = new AccountPrefs(context).loadAccount();
		if (null != account) {
			QueryBuilder<User, String> userQb = userDao.queryBuilder();
			QueryBuilder<Day, Integer> dayQb = dayDao.queryBuilder();

			userQb.where().eq("id", account.getUsername());
			// Days within the range at both ends, joined to the user whose id equals the account
			// username.
			dayQb.where().ge("date", range[0]).and().le("date", range[1]);
			dayQb.join(userQb);

			PreparedQuery<Day> p = dayQb.prepare();
			List<Day> days = dayDao.query(p);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			
			for (int i = 0; null != days && i < days.size(); i++) {
				// Keyed by calendar day, so two rows on the same date keep only the later one in
				// list order.
				daysByDate.put(sdf.format(days.get(i).getDate()), days.get(i));
			}
		}
	}

	String getRangeText() {
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d");
		// For example "Mar 3 ~ Mar 9" in an English locale.
		return sdf.format(range[0]) + " ~ " + sdf.format(range[1]);
	}

	boolean isSameWeek(Date date) {
		if (null == this.range) return false;
		Calendar c1 = Calendar.getInstance();
		c1.setTime(range[0]);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date);

		// Same YEAR and WEEK_OF_YEAR as the range start, under the default locale's week rules.
		return (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.WEEK_OF_YEAR) == c2
				.get(Calendar.WEEK_OF_YEAR));
	}

	public boolean hasEnoughSteps(Day day) {
		if (null != day) {
			int totalStep = 0;
			Collection<Sport> sports = day.getSports();
			for (Sport s : sports) {
				totalStep += (null == s.getStepCount()) ? 0 : s.getStepCount();
			}
			// Null step counts add zero; for example 6000 + 4500 reaches the 10000 threshold. A
			// null day is never enough.
			return (totalStep >= 10000);
		}
		return false;
	}

	// 当天是否有事件码以"020100"开头的gain
	public boolean hasGainEvent(Day day) {
		if (null != day) {
			Collection<Gain> gains = day.getGains();
			for (Gain g : gains) {
				if (g.getEventCode().startsWith("020100")) {
					return true;
				}
			}

		}
		return false;
	}
}
