/*
 * Requests coin history from the server and stores it as Day rows with child Gain rows, one per
 * event. requestCoinData posts a LoadCoin for the saved account. The default GoldListCallback
 * parses the reply and, through GoldSyncTask, calls saveGoldData once per day inside a
 * transaction. sumGain totals the stored counts for one day.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.request.LoadCoin;
import com.ixdevia.iwan2.common.api.http.entity.response.GetGolddata;
import com.ixdevia.iwan2.common.api.http.entity.response.Golddetaildata;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Gain;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.User;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GoldManager {

	private Context context;
	DatabaseHelper databaseHelper;
	public Dao<Gain, Integer> gainDao;
	public Dao<User, String> userDao;
	public Dao<Other, Integer> otherDao;
	public Dao<Day, Integer> dayDao;

	public GoldManager(Context context, DatabaseHelper databaseHelper) {
		this.context = context;
		this.databaseHelper = databaseHelper;
		userDao = this.databaseHelper.getUserDao();
		gainDao = this.databaseHelper.getGainDao();
		otherDao = databaseHelper.getOtherDao();
		dayDao = databaseHelper.getDayDao();
	}

	public void requestCoinData(String startDate, String endDate,
			ResponseHandler handler) {

		Account account = new AccountPrefs(context).loadAccount();

		// Nothing is sent when no account is saved.
		if (account != null) {
			LoadCoin queryLoadCoin = new LoadCoin();
			queryLoadCoin.setUsername(account.getUsername());
			queryLoadCoin.setStartDate(startDate);
			queryLoadCoin.setEndDate(endDate);

			ResponseHandler listener = handler == null ? new GoldListCallback(
					this, context) : handler;

			HttpClient.post(context, queryLoadCoin, listener);
		}
	}

	/**
	 * 据接口数据来，解析保存某一天的数据。 该天该方法已经被调用过，先清除旧的数据，再保存
	 */
	public void saveGoldData(User user, GetGolddata golddata)
			throws SQLException, ParseException {

		// Server day strings use the yyyyMMdd form and parse to midnight of that day in the
		// default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

		DayManager dayManager = new DayManager(context, databaseHelper);

		// The lookup uses the parsed midnight value, which matches days created below because
		// their time is also at midnight.
		Day day = dayManager.findDay(user,
				dateFormat.parse(golddata.getGdate()));

		if (null == day) {
			day = new Day();
			day.setUser(user);
			Date date = dateFormat.parse(golddata.getGdate());
			// Hours and minutes are zeroed so the stored date equals the value findDay matches on.
			date.setHours(0);
			date.setMinutes(0);
			day.setDate(date);

		} else {
			// 丢弃前先清空
			for (Golddetaildata mDetaildata : golddata.getDetail()) {
				Gain query = new Gain();
				query.setDay(day);
				query.setTime(mDetaildata.getGtime());
				query.setTypeCode(mDetaildata.getGtype());
				gainDao.delete(gainDao.queryForMatchingArgs(query));
			}
		}

		// The server's total for the day is stored as maxGain before the day row is created or
		// updated.
		day.setMaxGain(golddata.getDayGold());
		dayDao.createOrUpdate(day);

		// Each detail becomes a new Gain row linked to the day, which by now has been persisted.
		for (Golddetaildata mDetaildata : golddata.getDetail()) {
			Gain gain = new Gain();
			gain.setDay(day);
			gain.setCount(mDetaildata.getGold());// 这一小段时间增加**金币，
			gain.setEventCode(mDetaildata.getGevent()); // 金币获得方式
			gain.setTime(mDetaildata.getGtime());
			gain.setTypeCode(mDetaildata.getGtype());
			gainDao.create(gain);
		}
	}

	/**
	 * 计算某天的新增金币总和
	 */
	public int sumGain(Day day) throws SQLException {

		int resultCount = 0;
		if (day != null) {

			Gain query = new Gain();
			query.setDay(day);

			List<Gain> items = gainDao.queryForMatchingArgs(query);
			for (Gain item : items) {
				// Null counts add zero; for example, counts 5, null and 3 give 8.
				resultCount += item.getCount() == null ? 0 : item.getCount();
			}
		}
		return resultCount;
	}
}
