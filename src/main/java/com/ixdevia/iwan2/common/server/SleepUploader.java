/*
 * Collects a user's locally stored sleep sessions, with their heart-rate and motion samples, into
 * one commit request and posts it, with SleepPullCallback handling the reply by default.
 * querySleepByRange separately finds a day's sleep session that overlaps a time window using raw
 * SQL, and sendSleep posts an intel-format request through DataUploader.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.DataUploader;
import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.request.CommitSleep.Record;
import com.ixdevia.iwan2.common.api.http.entity.request.HeartRateRecord;
import com.ixdevia.iwan2.common.api.http.entity.request.MotionRecord;
import com.ixdevia.iwan2.common.api.http.entity.request.ThirdBinddata;
import com.ixdevia.iwan2.common.api.http.intelentity.handler.IntelHttpLogger;
import com.ixdevia.iwan2.common.api.http.intelentity.request.CommitSleep;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Gain;
import com.ixdevia.iwan2.common.db.entity.HeartRate;
import com.ixdevia.iwan2.common.db.entity.Sleep;
import com.ixdevia.iwan2.common.db.entity.SleepMotion;
import com.ixdevia.iwan2.common.db.entity.SleepState;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.dao.Dao;
import dolphin.tools.util.NetworkUtil;
import dolphin.tools.util.TraceLog;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 上传睡眠数据到服务器
 */
public class SleepUploader {

	/**
	 * Package-visible so SleepPullCallback can open a transaction on its connection source.
	 */
	DatabaseHelper databaseHelper;

	private Context context;

	private Dao<Day, Integer> dayDao;
	Dao<Sleep, Integer> sleepDao;
	Dao<SleepState, Integer> sleepStateDao;
	private Dao<HeartRate, Integer> heartRateDao;
	public Dao<Gain, Integer> gainDao;

	public SleepUploader(Context context, DatabaseHelper databaseHelper) {
		this.context = context;
		this.databaseHelper = databaseHelper;
		dayDao = databaseHelper.getDayDao();
		sleepDao = databaseHelper.getSleepDao();
		sleepStateDao = databaseHelper.getSleepStateDao();
		heartRateDao = databaseHelper.getHeartRateDao();
		gainDao = databaseHelper.getGainDao();
	}

	public void uploadSleep(ResponseHandler httpCallback) throws SQLException {
		// Without a connection, or later without a current user, the method returns before reading
		// any sleep data.
		if (!NetworkUtil.isConnected(context)) {
			return;
		}

		UserManager userMgr = new UserManager(context, databaseHelper);
		User user = userMgr.getCurrentUser();
		if (user == null) {
			return;
		}

		com.ixdevia.iwan2.common.api.http.entity.request.CommitSleep request = new com.ixdevia.iwan2.common.api.http.entity.request.CommitSleep();
		// The user id serves as the username, and the intel request copies it.
		request.setUsername(user.getId());
		request.setBaseSleep(new ArrayList<Record>());
		request.setBind(new ArrayList<ThirdBinddata>());

		// A third-party binding, when one is stored, travels in the same request.
		ThirdBinddata binddata = new ThirdBindQuery(context).getBinddata();
		if (binddata != null) {
			request.getBind().add(binddata);
		}

		//智能睡眠客户端上传
		com.ixdevia.iwan2.common.api.http.intelentity.request.CommitSleep intelRequest = new com.ixdevia.iwan2.common.api.http.intelentity.request.CommitSleep();
		intelRequest.setUsername(request.getUsername());
		intelRequest.setData(new ArrayList<>());

		// Minute-precision stamp of twelve digits with no separators; the same instance is later
		// handed to SleepPullCallback.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");

		Day day = new Day();
		day.setUser(user);
		List<Day> days = dayDao.queryForMatchingArgs(day);

		// Every day row of the user is visited; a day whose sleep query returns nothing is
		// skipped.
		for (Day u : days) {
			Sleep sleep = new Sleep();
			sleep.setDay(u);
			sleep.setSync(false);
			List<Sleep> sleeps = sleepDao.queryForMatchingArgs(sleep);
			if(sleeps.size() == 0){
				continue;
			}

			Record r = null;
			for (Sleep s : sleeps) {
				r = new Record();
				request.getBaseSleep().add(r);
				// A session without an end time is still sent, only without gtime.
				if (s.getEndTime() != null) {
					r.setGtime(sdf.format(s.getEndTime()));
				}
				r.setHeartRates(new ArrayList<HeartRateRecord>());
				r.setActs(new ArrayList<MotionRecord>());
				
				// Each heart-rate and motion sample becomes a gt/gv pair: the time formatted with
				// sdf and the stored value.
				for (HeartRate heartRate : s.getHeartRates()) {
					HeartRateRecord pm = new HeartRateRecord();
					r.getHeartRates().add(pm);
					pm.setGt(sdf.format(heartRate.getTime()));
					pm.setGv(heartRate.getValue());
				}
				for (SleepMotion sm : s.getSleepMotions()) {
					MotionRecord pm = new MotionRecord();
					r.getActs().add(pm);
					pm.setGt(sdf.format(sm.getTime()));
					pm.setGv(sm.getValue());
				}
			}
		}

		// With no records the request is not sent and no callback runs.
		if (request.getBaseSleep().size() == 0) {
			TraceLog.info("无新睡眠数据");
			return;
		}

		if (httpCallback == null) {
			httpCallback = new SleepPullCallback(this, context, user, intelRequest, sdf);
		}
		HttpClient.commitSleep(context, request, httpCallback);
	}

    /**
     * Sends an intel-format sleep request whose reply is handled by an IntelHttpLogger.
     */
    void sendSleep(CommitSleep sleep) {
        DataUploader.uploadSleep(context, sleep, new IntelHttpLogger());
    }

    /**
     * Returns the first sleep of the day that ends inside startDate..endDate or whose own span
     * contains endDate, else null. Stored times are epoch milliseconds, so strftime turns them
     * into local 'yyyy-MM-dd HH:mm' text, and the bounds are formatted the same way after
     * millisecondWithoutDST; that zero-padded text makes BETWEEN compare in time order. Example: a
     * sleep that starts before endDate and ends 30 minutes after it fails the first test and
     * matches through the second.
     */
    public Sleep querySleepByRange(Day day, Date startDate,Date endDate) throws SQLException{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		StringBuilder sql = new StringBuilder();
		sql.append("select id,startTime,endTime from ").append(Sleep.TABLE).append(" where ");
		sql.append("day_id = '").append(day.getId()).append("'");
		sql.append(" and ");
		sql.append("((");
		sql.append("strftime('%Y-%m-%d %H:%M',endTime/1000,'unixepoch','localtime')");
		sql.append(" " + "between '" + sdf.format(new Date(DateWithoutDSTConverter.millisecondWithoutDST(startDate.getTime()))) + "'" + " and " + "'" + sdf.format(new Date(DateWithoutDSTConverter.millisecondWithoutDST((endDate.getTime())))) + "'");
		sql.append(") or (");
		sql.append("'" + sdf.format(new Date(DateWithoutDSTConverter.millisecondWithoutDST(endDate.getTime()))) + "'"+ " " + "between" + " " + "strftime('%Y-%m-%d %H:%M',startTime/1000,'unixepoch','localtime')");
		sql.append(" " + "and" + " " + "strftime('%Y-%m-%d %H:%M',endTime/1000,'unixepoch','localtime')" + "))");
		TraceLog.debug("getSleepByRange = " + sql);
		// The raw query reads only id, startTime and endTime, so the first hit is reloaded by id
		// to get the full entity, and later hits are ignored.
		Iterator<Sleep> iterator =  sleepDao.queryRaw(sql.toString(),new SleepRowMapper()).iterator();
		Sleep s = null;
		while (iterator.hasNext()){
			s = iterator.next();
			s = sleepDao.queryForId(s.getId());
			break;
		}
		return s;
	}

}
