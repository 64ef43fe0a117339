/*
 * Builds the summary of one day for the current user: total, active and per-bucket steps, distance
 * and estimated calories, plus percentages against goals. load runs the same 15-minute grouped
 * query as DailySportLoader. DailySummaryRowMapper adds into stepCount, activeSteps and distance
 * on this object as rows are read, and calories are then derived from the finished step total and
 * the user's weight and height. The goal fields are public and nothing here sets them, so callers
 * must assign them before using the percent or goal-text getters.
 */
package com.ixdevia.iwan2.module.sport.stats;

import android.content.Context;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Sport;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.DayManager;
import com.ixdevia.iwan2.common.server.UserManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailySportSummary {

	public Date date;
	/**
	 * Set to the same date at 00:00 and at 23:59; seconds and milliseconds are kept from the given
	 * date.
	 */
	private Date startOfDay, endOfDay;
	public int stepCount;
	public int activeSteps;
	public int distance;

	public int calories;

	public int stepGoal, calorieGoal, activeStepGoal, distanceGoal;

	private List<Sport> sports;

	private Context context;
	private DatabaseHelper databaseHelper;
	private Dao<Sport, Integer> sportDao;

	public DailySportSummary(Context context, DatabaseHelper dbHelper,
			Date date) {
		this.context = context;
		this.databaseHelper = dbHelper;
		this.sportDao = dbHelper.getSportDao();
		this.date = date;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		startOfDay = cal.getTime();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		endOfDay = cal.getTime();
	}

	public void load() throws SQLException {
		// All totals are reset so a second load does not add onto the first; with no current user
		// or no Day they stay 0 and the list stays empty.
		stepCount = 0;
		activeSteps = 0;
		calories = 0;
		distance = 0;

		sports = new ArrayList<Sport>();
		User user = new UserManager(context, databaseHelper).getCurrentUser();
		if (user != null) {
			Day day = new DayManager(context, databaseHelper)
					.findDay(user, date);
			if (day != null) {
				StringBuilder sql = new StringBuilder();
				sql.append("select startTime,sum(stepCount),sum(distance),round(avg(aerobics),0),sum(calorie) ");
				sql.append(" from ").append("sport");
				sql.append(" where ").append("day_id").append("='");
				sql.append(day.getId()).append("'");
				sql.append(" group by ").append("startTime").append("/")
						.append(15 * 60 * 1000);
				sql.append(" order by ").append("startTime");
				GenericRawResults<Sport> results = sportDao.queryRaw(
						sql.toString(), new DailySummaryRowMapper(this));
				List<Sport> list = results.getResults();
				if (results != null) {
					sports.addAll(list);
				}
				// Runs after getResults has mapped every row, because it needs the final
				// stepCount; for example weight 60, height 170 and 1000 steps give 53.
				calories = SportGoalCalculator.calculateRoundedCalories(
						Double.valueOf(user.getWeight()),
						Integer.valueOf(user.getHeight()), stepCount);
			}
		}

	}

	public List<Sport> getSports() {
		return sports;
	}

	public String getDateLabel() {
		return new SimpleDateFormat("yyyy-MM-dd E").format(date);
	}

	/**
	 * Integer percent, for example 4500 steps against a 10000 goal gives 45; a goal of 0 throws
	 * ArithmeticException, and totals above the goal give more than 100.
	 */
	public int getStepPercent() {
		return stepCount * 100 / stepGoal;
	}

	public int getActiveStepPercent() {
		return activeSteps * 100 / activeStepGoal;
	}

	public int getCaloriePercent() {
		return calories * 100 / calorieGoal;
	}

	public int getDistancePercent() {
		return distance * 100 / distanceGoal;
	}

	/**
	 * Divides by 1000 with no fixed decimals: 1234 gives "1.234" and 5000 gives "5.0".
	 */
	public String getDistanceText() {
		return "" + distance / 1000.0;
	}

	public String getDistanceGoalText() {
		// Always two decimals, so 5000 gives "5.00".
		return new DecimalFormat("0.00").format(distanceGoal / 1000.0);
	}

	public String getStepCountText() {
		return "" + stepCount;
	}

	public String getAerobicStep() {
		return "" + activeSteps;
	}

	public String getCaloriesText() {
		return "" + calories;
	}

	public String getCalorieGoalText() {
		return "" + calorieGoal;
	}

	public Date getStartOfDay() {
		return startOfDay;
	}

	public Date getEndOfDay() {
		return endOfDay;
	}
}
