/*
 * Reads per-user Day rows from the database: one day's record by user and date, and the earliest
 * and latest stored dates. Both methods accept a null user and then look up the current user
 * through a new UserManager. They return null when there is no current user.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.User;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class DayManager {

	private Context context;
	private DatabaseHelper databaseHelper;
	public Dao<Day, Integer> dayDao;
	public Dao<User, String> userDao;

	public DayManager(Context context, DatabaseHelper databaseHelper) {
		this.context = context;
		this.databaseHelper = databaseHelper;
		dayDao = this.databaseHelper.getDayDao();
		userDao = this.databaseHelper.getUserDao();
	}


	/**
	 * 获取用户某天的数据，user为空时取当前用户
	 * @param date 某天
	 * @return 返回该用户date这一天的数据
	 */
	public Day findDay(User user,Date date) throws SQLException {
		if (user == null)
			user = new UserManager(context, databaseHelper).getCurrentUser();
		
		if (user == null) {
			return null;
		}
		Day query = new Day();
		query.setUser(user);
		query.setDate(date);
		// Matches the user and the exact date value, so the date passed must equal the stored one,
		// time part included. The first match wins.
		List<Day> list = dayDao.queryForMatchingArgs(query);
		return (list != null && list.size() > 0) ? list.get(0) : null;
	}

	/**
	 * 用户所有日数据的日期范围，user为空时取当前用户
	 */
	public Date[] getDateRange(User user) throws SQLException {
		
		if (user == null)
			user = new UserManager(context, databaseHelper).getCurrentUser();
		
		Date[] resultDate = null;
		if (user == null)
			return null;
		else {
			resultDate = new Date[2];
				// An ascending sort on date, filtered by user_id, yields the user's earliest day.
				Day minDay = dayDao.queryBuilder().orderBy("date", true).where().eq("user_id", user.getId()).queryForFirst();
				// With no rows, both ends are the current date and time, so callers still get a
				// two-element range.
				if (minDay == null)
					resultDate[0] = resultDate[1] = new Date();
				else {
					resultDate[0] = minDay.getDate();
					// A descending sort on the same filter yields the latest day.
					Day maxDay = dayDao.queryBuilder().orderBy("date", false).where().eq("user_id", user.getId())
							.queryForFirst();
					resultDate[1] = maxDay.getDate();
				}
		}
		return resultDate;
	}


}
