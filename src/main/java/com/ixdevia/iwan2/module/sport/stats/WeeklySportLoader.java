/*
 * Loads per-day step totals for the current user over a date span and computes their integer mean.
 * loadRecords stores the span in range, then runs a query that joins sport to day for the user's
 * days whose dates fall between the converted bounds. The query returns one row per Day ordered by
 * date, and WeeklySportRowMapper maps each row to a point. After the whole list is read, the mean
 * is kept in averageSteps.
 */
package com.ixdevia.iwan2.module.sport.stats;

import android.content.Context;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Sport;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.ixdevia.iwan2.common.server.UserManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeeklySportLoader {

	/**
	 * Index 0 holds the end of the span and index 1 the start; the constructor sets them to the
	 * date and 7 days before, and loadRecords replaces both.
	 */
	public Calendar[] range;
	private List<SportPoint> records;
	private Dao<Sport, Integer> sportDao;
	private DatabaseHelper databaseHelper;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.S");

	private Context context;
	private int averageSteps;

	public WeeklySportLoader(Context context, DatabaseHelper databaseHelper,
			Date date) {
		this.context = context;
		this.databaseHelper = databaseHelper;
		range = new Calendar[] { Calendar.getInstance(), Calendar.getInstance() };
		range[0].setTime(date);
		range[1].setTime(range[0].getTime());
		range[1].add(Calendar.DATE, -7);
	}

	public List<SportPoint> loadRecords(Date begin, Date end)
			throws SQLException {
		range[0].setTime(end);
		range[1].setTime(begin);
		User user = new UserManager(context, this.databaseHelper)
				.getCurrentUser();
		if (user == null) {
			// Null, not an empty list, when there is no current user.
			return null;
		} else {
			sportDao = this.databaseHelper.getSportDao();
			StringBuilder s = new StringBuilder();
			// Selects the step sum, the day date and a year-month-week string of startTime; the
			// mapper reads only the first two columns.
			s.append("select sum(").append("stepCount").append(")").append(",").append("date").append(" , strftime('%Y-%m-%W',startTime)  ");
			s.append(" from ")
					.append(Sport.TABLE).append(" s,").append(Day.TABLE)
					.append(" d");
			s.append(" where s.").append("day_id").append(" = d.")
					.append("id");
			s.append(" and d.").append("date").append(" between ");
			// Both bounds pass through millisecondWithoutDST before they are quoted into the SQL,
			// and between includes both ends.
			s.append("'")
					.append(DateWithoutDSTConverter
							.millisecondWithoutDST(begin.getTime()))
					.append("' and '");
			s.append(DateWithoutDSTConverter.millisecondWithoutDST((end
					.getTime()))).append("'");
			s.append(" and d.").append("user_id");
			s.append("='").append(user.getId()).append("'");
			s.append(" group by d." ).append("id");
			s.append(" order by d.").append("date");
			GenericRawResults<SportPoint> results = sportDao.queryRaw(
					s.toString(), new WeeklySportRowMapper(this));
			records = results.getResults();
			// Integer mean of the daily sums: 8000, 6000 and 7001 give 21001 / 3 = 7000; an empty
			// list leaves averageSteps as it was.
			if(records.size() > 0){
				int sum = 0;
				for(int i = 0; i < records.size(); i++){
					sum += records.get(i).stepCount;
				}
				averageSteps = sum / records.size();
			}
			return records;
		}
	}
}
