/*
 * Loads one day's sport records from the local database as 15-minute buckets and totals the day's
 * steps. loadSports finds the Day for the date through DayManager with a null user, runs a grouped
 * raw query over that day's sport rows and collects the mapped Sport objects. DaySportRowMapper
 * adds each bucket's steps to stepCount while it maps the rows. getTitle and getSubtitle format
 * the date and that step total for display, so they show the result of the last loadSports call.
 */
package com.ixdevia.iwan2.module.sport.stats;

import android.content.Context;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Sport;
import com.ixdevia.iwan2.common.server.DayManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// 从本地数据库加载每日运动数据，包括每15分钟的数据
public class DailySportLoader {

	public Date date;
	/**
	 * Running step total, package-visible so that DaySportRowMapper can add to it during mapping.
	 */
	int stepCount;
	private List<Sport> sportList;
	private Context context;
	private DatabaseHelper databaseHelper;
	private Dao<Sport, Integer> sportDao;

	public DailySportLoader(Context context, DatabaseHelper dbHelper, Date date) {
		this.date = date;
		this.context = context;
		this.databaseHelper = dbHelper;
		this.sportDao = dbHelper.getSportDao();
	}

	public void loadSports() throws SQLException {
		// Both are reset before querying so a repeated load does not add onto the previous total;
		// if no Day exists the list stays empty and the total stays 0.
		stepCount = 0;
		sportList = new ArrayList<Sport>();
		Day day = new DayManager(context, databaseHelper).findDay(null,
				date);
		if (day != null) {
			StringBuilder sql = new StringBuilder();
			sql.append("select startTime,sum(stepCount),sum(distance),round(avg(aerobics),0),sum(calorie) ");
			sql.append(" from ").append("sport");
			sql.append(" where ").append("day_id").append("='");
			sql.append(day.getId()).append("'");
			// Integer division of startTime by 900000 ms puts rows in the same 15-minute bucket:
			// 900000 and 1799999 both give 1, while 1800000 gives 2.
			sql.append(" group by ").append("startTime").append("/").append(15 * 60 * 1000);
			sql.append(" order by ").append("startTime");
			GenericRawResults<Sport> results = sportDao.queryRaw(
					sql.toString(), new DaySportRowMapper(this));
			if (results != null) {
				sportList.addAll(results.getResults());
			}
		}
	}

	public String getTitle() {
		return new SimpleDateFormat("yyyy-MM-dd E")
				.format(date);
	}
	
	public String getSubtitle() {
		return context.getString(R.string.SportStepLabel) + stepCount;
	}

	public List<Sport> getSportList() {
		return sportList;
	}

}
