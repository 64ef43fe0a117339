/*
 * Loads one point per calendar month for the current user, each the average of that month's daily
 * step totals. The inner query sums steps per day date across all of the user's sport rows. The
 * outer query averages those sums per month, grouping on the date converted from milliseconds to a
 * local year-month. YearlySportRowMapper rounds each average, and loadRecords then keeps the
 * integer mean of the monthly values.
 */
package com.ixdevia.iwan2.module.sport.stats;

import android.content.Context;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Sport;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.UserManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class YearlySportLoader {

	/**
	 * Set by the constructor to the date and one year before; loadRecords does not read it.
	 */
	public Calendar[] range;
	private List<SportPoint> records;
	private Dao<Sport, Integer> sportDao;
	private DatabaseHelper databaseHelper;

	private Context context;
	private int averageSteps;
	private String label;

	public YearlySportLoader(Context context, DatabaseHelper databaseHelper,
			Date date) {
		this.context = context;
		this.databaseHelper = databaseHelper;
		range = new Calendar[] { Calendar.getInstance(), Calendar.getInstance() };
		range[0].setTime(date);
		range[1].setTime(range[0].getTime());
		range[1].add(Calendar.YEAR, -1);
	}

	public List<SportPoint> loadRecords() throws SQLException {
		User user = new UserManager(context, this.databaseHelper)
				.getCurrentUser();
		if (user == null) {
			return null;
		} else {
			sportDao = this.databaseHelper.getSportDao();
			StringBuilder s = new StringBuilder();
			// No date filter is applied, so every month that has data for the user appears.
			s
					.append("select avg(stepsum),date")
					.append(" from (").append("select sum(")
					.append("stepCount").append(") ").append("stepsum,")
					.append(" date date").append(" ").append("from ")
					.append(Sport.TABLE).append(" s,").append(Day.TABLE)
					.append(" d");
			s.append(" where s.").append("day_id").append(" = d.")
					.append("id");
			s.append(" and d.").append("user_id");
			s.append("='").append(user.getId()).append("'");
			s.append(" group by d.").append("date");
			// date is divided by 1000 because unixepoch expects seconds; days summing 6000 and
			// 8000 in one month give 7000 for that month, and the outer date is one of that
			// month's day dates.
			s.append(")").append(" group by")
					.append(" strftime('%Y%m',date/1000,'unixepoch','localtime')");
			s.append(" order by ").append("date");
			GenericRawResults<SportPoint> results = sportDao.queryRaw(
					s.toString(), new YearlySportRowMapper(this));
			records = results.getResults();
			// Mean over the months, for example 7000 and 9001 give 8000; an empty result leaves
			// averageSteps as it was.
			if (records.size() > 0) {
				int sum = 0;
				for (int i = 0; i < records.size(); i++) {
					sum += records.get(i).stepCount;
				}
				averageSteps = sum / records.size();
			}
			return records;
		}
	}

	public String getLabel() {
		return label;
	}
}
