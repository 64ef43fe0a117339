/*
 * Uploads unsynced real-time sport segments for the current user and finds a stored segment
 * overlapping a time range. syncSport walks every Day of the user, gathers the Sport2 rows it
 * queries for each, and builds one CommitSport2Data holding a per-day entry of segment details
 * with heart-rate and step samples, plus the third-party binding if one exists; the rows sent are
 * handed to SportSyncCallback. findSport runs a raw SQLite query on the DST-shifted time columns
 * and reloads the first match by id.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.request.CommitSport2Data;
import com.ixdevia.iwan2.common.api.http.entity.request.ThirdBinddata;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.RtMotionDetail;
import com.ixdevia.iwan2.common.db.entity.Sport2;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import dolphin.tools.util.NetworkUtil;
import dolphin.tools.util.TraceLog;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SportSyncManager{

    private Context context;
    DatabaseHelper databaseHelper;
    private Dao<Day, Integer> dayDao;
    Dao<Sport2, Integer> sport2Dao;

    public SportSyncManager(Context context, DatabaseHelper databaseHelper){
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.dayDao = this.databaseHelper.getDayDao();
        this.sport2Dao = databaseHelper.getSport2Dao();
    }

    /** 提交未同步的实时运动数据 */
    public void syncSport(ResponseHandler handler) throws SQLException {
        // Without a network or a current user the method returns quietly and handler is never
        // called.
        if (NetworkUtil.isAvailable(context)){
            User user = new UserManager(context, databaseHelper).getCurrentUser();
            if (user != null) {
                TraceLog.log("\u5b9e\u65f6\u8fd0\u52a8\u6570\u636e-\u540c\u6b65:user.id=" + user.getId());
                CommitSport2Data commitSportData = new CommitSport2Data();
                // The username field receives the user's id.
                commitSportData.setUsername(user.getId());
                commitSportData.setRtsportdata(new ArrayList<CommitSport2Data.RtSportData>());
                //获取已绑定第三方信息
                commitSportData.setBind(new ArrayList<ThirdBinddata>());
                ThirdBindQuery thirdBindQuery = new ThirdBindQuery(context);
                ThirdBinddata query = thirdBindQuery.getBinddata();
                // At most one binding is attached; with none the bind list stays empty.
                if (query != null) {
                    commitSportData.getBind().add(query);
                }
                final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
                final SimpleDateFormat secondFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                Day dayQuery = new Day();
                dayQuery.setUser(user);
                // Only user is set on the probe, so every Day of the user is scanned.
                List<Day> dayList = dayDao.queryForMatchingArgs(dayQuery);
                List<Sport2> sport2List = null;
                //保存本次提交的所有实时运动数据（同步用）
                List<Sport2> commitSport2List = new ArrayList<>();
                for (Day day : dayList) {
                    Sport2 sport2 = new Sport2();
                    sport2.setDay(day);
                    sport2.setSync(false);
                    sport2List = sport2Dao.queryForMatchingArgs(sport2);
                    // Days with no matched segments add no entry, so a request exists only if some
                    // day had segments.
                    if (sport2List.size() == 0) {
                        continue;
                    }
                    // Every row sent is kept so the default callback gets exactly the rows in this
                    // request.
                    commitSport2List.addAll(sport2List);
                    CommitSport2Data.RtSportData rtSportData = new CommitSport2Data.RtSportData();
                    commitSportData.getRtsportdata().add(rtSportData);
                    rtSportData.setGdate(dayFormat.format(day.getDate()));
                    rtSportData.setDetail(new ArrayList<CommitSport2Data.RtSportData.Detail>());
                    for (Sport2 seg : sport2List) {
                        CommitSport2Data.RtSportData.Detail detail = new CommitSport2Data.RtSportData.Detail();
                        rtSportData.getDetail().add(detail);
                        detail.setStartTime(secondFormat.format(seg.getStartTime()));
                        detail.setEndTime(secondFormat.format(seg.getEndTime()));
                        long duration = seg.getEndTime().getTime() - seg.getStartTime().getTime();
                        // Speed is 3600 × distance / duration in ms, truncated to int; e.g. 1500
                        // over 600000 ms gives 5400000 / 600000 = 9. A zero-length segment gets 0
                        // instead of dividing by zero.
                        detail.setSpeed((0L == duration) ? 0 : (int)(3600L * seg.getDistance() / duration));
                        detail.setCalorie(seg.getCalorie());
                        detail.setDistance(seg.getDistance());
                        detail.setGmode(seg.getMode());
                        detail.setPace(seg.getStepCount());
                        List<CommitSport2Data.RtSportData.Detail.DOption> heartRateList = new ArrayList<CommitSport2Data.RtSportData.Detail.DOption>();
                        List<CommitSport2Data.RtSportData.Detail.DOption> stepList = new ArrayList<CommitSport2Data.RtSportData.Detail.DOption>();
                        // Each motion sample yields two entries with the same timestamp, one with
                        // the heart rate and one with the step value, so the two lists have equal
                        // length.
                        for (RtMotionDetail rtMotionDetail : seg.getHeartRates()) {
                            CommitSport2Data.RtSportData.Detail.DOption heartRate = new CommitSport2Data.RtSportData.Detail.DOption();
                            heartRate.setGt(secondFormat.format(rtMotionDetail.getTime()));
                            heartRate.setGv(rtMotionDetail.getHeartrate());
                            heartRateList.add(heartRate);
                            CommitSport2Data.RtSportData.Detail.DOption stepValue = new CommitSport2Data.RtSportData.Detail.DOption();
                            stepValue.setGt(secondFormat.format(rtMotionDetail.getTime()));
                            stepValue.setGv(rtMotionDetail.getStep());
                            stepList.add(stepValue);
                        }
                        detail.setHeartrates(heartRateList);
                        detail.setSteps(stepList);

                    }
                }
                TraceLog.info("\u5b9e\u65f6\u8fd0\u52a8\u6570\u636e-\u540c\u6b65:size=" + commitSportData.getRtsportdata().size());
                // An empty request is not sent; commitSport2List reaches only the default
                // SportSyncCallback, not a caller-supplied handler.
                if (commitSportData.getRtsportdata().size() != 0){
                    HttpClient.commitSport2Data(context, commitSportData,
                            handler != null ? handler : new SportSyncCallback(this, context, commitSport2List));
                }
            }
        }
    }
    
    public Sport2 findSport(Day day, Date sportStartTime, Date sportEndTime) throws SQLException {
        Sport2 sport = null;

        // Bounds and stored columns are both formatted at minute precision in this pattern so
        // SQLite compares them as strings.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        StringBuilder query = new StringBuilder(); 
        // Stored columns are DST-shifted epoch milliseconds that strftime turns into local time;
        // the bounds are shifted with millisecondWithoutDST first so both sides match. A row
        // matches if its end lies within the given range, or the given end lies within its own
        // range; e.g. a stored 10:00–10:30 segment matches 10:20–11:00 by the first test and
        // 09:50–10:15 by the second.
        query.append("select ")
            .append("id,startTime,endTime")
            .append(" from ").append(Sport2.TABLE)
            .append(" where ")
            .append("day_id = '").append(day.getId()).append("'")
            .append(" and ")
            .append("((")

            .append("strftime('%Y-%m-%d %H:%M',endTime/1000,'unixepoch','localtime')")
            .append(" between ").append("'").append(format.format(
                    new Date(DateWithoutDSTConverter.millisecondWithoutDST(sportStartTime.getTime()))
                    )).append("'")
            .append(" and ").append("'").append(format.format(
                    new Date(DateWithoutDSTConverter.millisecondWithoutDST(sportEndTime.getTime())))
                    ).append("'")
            .append(")")
            .append(" or ")
            
            .append("(")
            .append("'").append(format.format(new Date(DateWithoutDSTConverter.millisecondWithoutDST(sportEndTime.getTime())))).append("'")
            .append(" between ")
            .append("strftime('%Y-%m-%d %H:%M',startTime/1000,'unixepoch','localtime')")
            .append(" and ")
            .append("strftime('%Y-%m-%d %H:%M',endTime/1000,'unixepoch','localtime')")
            .append("))");
        
        TraceLog.error("getByRange = " + query.toString());
        GenericRawResults<Sport2> dataResults = sport2Dao.queryRaw(query.toString(), new SportRowMapper());
        Iterator<Sport2> iterator = dataResults.iterator();
        // Only the first raw row is used, and queryForId reloads the full row by its id; with no
        // match the method returns null.
        if (iterator.hasNext()) {
            Sport2 sport2 = iterator.next();
            sport = sport2Dao.queryForId(sport2.getId());
        }
        return sport;
    }
}
