/*
 * Loads per-day step totals for the current user over a date span, one SportPoint per Day row.
 * loadRecords first stores the span in range, then joins sport to day and filters by the user and
 * by day dates between the converted begin and end. It sums stepCount per day and orders the rows
 * by date, and MonthlySportRowMapper turns each row into a point. The SQL and the resulting list
 * are both written to DebugLog.
 */
package com.ixdevia.iwan2.module.sport.stats;

import android.content.Context;

import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Sport;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.ixdevia.iwan2.common.server.UserManager;
import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthlySportLoader {

	/**
	 * Index 0 holds the end of the span and index 1 the start; the constructor sets them to the
	 * date and 30 days before, and loadRecords replaces both.
	 */
	public Calendar[] range;
	private List<SportPoint> records;
	private Dao<Sport, Integer> sportDao;
	private DatabaseHelper databaseHelper;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.S");

	private Context context;

	public MonthlySportLoader(Context context, DatabaseHelper databaseHelper,
			Date date) {
		this.databaseHelper = databaseHelper;
		range = new Calendar[] { Calendar.getInstance(), Calendar.getInstance() };
		range[0].setTime(date);
		range[1].setTime(range[0].getTime());
		range[1].add(Calendar.DATE,-30);
		this.context = context;
	}

	public List<SportPoint> loadRecords(Date begin, Date end)
			throws SQLException {
		range[0].setTime(end);
		range[1].setTime(begin);
		User user = new UserManager(context, this.databaseHelper)
				.getCurrentUser();
		if (user == null) {
			// Without a current user the result is null rather than an empty list, so callers must
			// check for null.
			return null;
		} else {
			sportDao = this.databaseHelper.getSportDao();
			StringBuilder s = new StringBuilder();
			s.append("select sum(").append("stepCount").append(")");
			s.append(",").append("date").append(" ");
			s.append("from ").append(Sport.TABLE).append(" s,")
					.append(Day.TABLE).append(" d");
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
			// Grouping by day id gives one row per Day; a day with no sport rows produces no
			// point.
			s.append(" group by d.").append("id");
			s.append(" order by d.").append("date");
			DebugLog.log(s.toString(), DebugLog.getTag());
			GenericRawResults<SportPoint> results = sportDao.queryRaw(
					s.toString(), new MonthlySportRowMapper(this));
			records = results.getResults();
			DebugLog.log(JSON.toJSONString(records), DebugLog.getTag());
			return records;
		}
	}
}
