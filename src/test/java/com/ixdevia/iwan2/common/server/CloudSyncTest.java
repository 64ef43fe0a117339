package com.ixdevia.iwan2.common.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Gain;
import com.ixdevia.iwan2.common.db.entity.HeartTest;
import com.ixdevia.iwan2.common.db.entity.Other.Type;
import com.ixdevia.iwan2.common.db.entity.RtMotionDetail;
import com.ixdevia.iwan2.common.db.entity.Sleep;
import com.ixdevia.iwan2.common.db.entity.SleepMotion;
import com.ixdevia.iwan2.common.db.entity.Sport2;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.module.sleep.SleepScoreLevels;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import cloud.CloudTestSupport;

/** Uploads and pulls of the sync managers against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest extends CloudTestSupport {

	private DatabaseHelper helper;
	private User user;

	/**
	 * Saving the credentials makes carol1 the current user that the managers act for; the user row
	 * must exist because the Other, Day and HeartTest rows point to it.
	 */
	@Before
	public void login() throws Exception {
		helper = DatabaseHelper.getHelper(context);
		register("carol1", "secret1");
		user = new User();
		user.setId("carol1");
		user.setSync(true);
		helper.getUserDao().createOrUpdate(user);
		new AccountPrefs(context).saveCredentials("carol1", "x");
	}

	@After
	public void releaseHelper() {
		OpenHelperManager.releaseHelper();
	}

	@Test
	public void aSavedGoalAndSettingReachTheServerAndAreMarkedSynced() throws Exception {
		// Passing false stores the aims as not yet synced, so their sync flags only turn true once
		// the upload has been answered, and the wait below watches for that.
		new AimSyncManager(context, helper).saveAims("480", "8000", false);
		new SettingSync(context, helper).saveAlarm("0730,1", false);
		OtherManager others = new OtherManager(context, helper);
		await(() -> others.findOther(user, Type.sleepAim).getSync() && others.findOther(user, Type.alarm).getSync());
		// The sport aim is only checked after the wait; it was saved by the same call as the sleep
		// aim.
		assertTrue(others.findOther(user, Type.sportAim).getSync());
		JSONObject account = server.account("carol1");
		assertEquals("480", account.getJSONObject("aims").getString("sleepAim"));
		assertEquals("8000", account.getJSONObject("aims").getString("sportAim"));
		assertEquals("0730,1", account.getJSONObject("settings").getString("alarm"));
	}

	@Test
	public void syncManagerPullsCoinsAndSettings() throws Exception {
		// The same single 10-gold gain is put under today's key and under an old date, so the
		// local sum and the stored rows can be told apart.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		JSONObject gain = new JSONObject();
		gain.put("gold", 10);
		gain.put("gevent", "010201");
		gain.put("gtime", "08:00");
		gain.put("gtype", "01");
		JSONArray gains = new JSONArray();
		gains.add(gain);
		JSONObject gold = new JSONObject();
		gold.put(today, gains);
		gold.put("20000101", gains);
		JSONObject account = server.account("carol1");
		account.put("gold", gold);
		JSONObject settings = new JSONObject();
		settings.put("alarm", "0600,1");
		account.put("settings", settings);

		new SyncManager(context, helper).sync(false, false);
		OtherManager others = new OtherManager(context, helper);
		await(() -> others.findOther(user, Type.currentGain) != null && others.findOther(user, Type.alarm) != null);
		// "20" is the 10 gold of today's entry plus the 10 of 20000101. Only today's entry is
		// stored as a Gain row, as the size check of 1 below shows.
		assertEquals("20", others.findOther(user, Type.currentGain).getValue());
		assertEquals("0600,1", others.findOther(user, Type.alarm).getValue());
		assertTrue(others.findOther(user, Type.alarm).getSync());
		List<Gain> pulled = helper.getGainDao().queryForAll();
		assertEquals(1, pulled.size());
		assertEquals(Integer.valueOf(10), pulled.get(0).getCount());
		Day day = helper.getDayDao().queryForId(pulled.get(0).getDay().getId());
		assertEquals(today, new SimpleDateFormat("yyyyMMdd").format(day.getDate()));
		assertEquals(Integer.valueOf(85), day.getMaxGain());
	}

	@Test
	public void aShareEarnsTheRuleGoldOnTheServerAndLocally() throws Exception {
		// Formatting and parsing today again cuts the time to midnight, the form of date a Day row
		// holds.
		Date today = new SimpleDateFormat("yyyyMMdd").parse(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		Day day = new Day();
		day.setUser(user);
		day.setDate(today);
		helper.getDayDao().create(day);
		OtherManager others = new OtherManager(context, helper);
		// The total starts at 5, so the wait for "15" shows the share added 10 to it.
		others.saveOther(user, Type.currentGain, "5");

		new ShareManager(context, helper).shareSocial("010202", "qq-1", null);
		await(() -> "15".equals(others.findOther(user, Type.currentGain).getValue()));
		assertEquals("010202", helper.getGainDao().queryForAll().get(0).getEventCode());
		// The server's gold holds a single date key after the share.
		assertEquals(1, server.account("carol1").getJSONObject("gold").size());
	}

	@Test
	public void storedSleepSportAndHeartRowsAreUploadedAndMarkedSynced() throws Exception {
		SimpleDateFormat minute = new SimpleDateFormat("yyyyMMddHHmm");
		Day day = new Day();
		day.setUser(user);
		day.setDate(new SimpleDateFormat("yyyyMMdd").parse("20240507"));
		helper.getDayDao().create(day);

		Sleep sleep = new Sleep();
		sleep.setDay(day);
		sleep.setStartTime(minute.parse("202405062300"));
		sleep.setEndTime(minute.parse("202405070600"));
		sleep.setSync(false);
		helper.getSleepDao().create(sleep);
		String[] times = {"202405062300", "202405070100", "202405070400", "202405070530"};
		int[] motions = {3, 0, 2, 9};
		for (int i = 0; i < times.length; i++) {
			SleepMotion motion = new SleepMotion();
			motion.setSleep(sleep);
			motion.setTime(minute.parse(times[i]));
			motion.setValue(motions[i]);
			helper.getDao(SleepMotion.class).create(motion);
		}

		Sport2 sport = new Sport2();
		sport.setDay(day);
		sport.setStartTime(minute.parse("202405071800"));
		sport.setEndTime(minute.parse("202405071830"));
		sport.setDistance(3000);
		sport.setCalorie(150f);
		sport.setMode(1);
		sport.setStepCount(4000);
		sport.setSync(false);
		helper.getSport2Dao().create(sport);
		RtMotionDetail point = new RtMotionDetail();
		point.setSport(sport);
		point.setTime(minute.parse("202405071815"));
		point.setHeartrate(120);
		point.setStep(2000);
		helper.getDao(RtMotionDetail.class).create(point);

		HeartTest heart = new HeartTest();
		heart.setUser(user);
		heart.setTime(new Date());
		heart.setValue(72);
		heart.setSync(false);
		helper.getHeartTestDao().create(heart);

		new SyncManager(context, helper).sync(true, false);
		new HeartTestManager(context, helper).syncHeartTests();
		// the answers wait for the main thread while a collection runs
		Thread.sleep(1000);
		System.gc();
		await(() -> helper.getSleepDao().queryForId(sleep.getId()).getSync()
				&& helper.getSport2Dao().queryForId(sport.getId()).getSync()
				&& helper.getHeartTestDao().queryForId(heart.getId()).getSync());

		JSONObject account = server.account("carol1");
		JSONObject corrected = account.getJSONArray("sleep").getJSONObject(0);
		assertEquals("202405062300", corrected.getString("sleepTime"));
		// After the sync the sleep holds four states, the same count as the four motion samples
		// stored above.
		assertEquals(4, helper.getSleepDao().queryForId(sleep.getId()).getSleepStates().size());
		// the cloud's score (0-10) gives the level the sleep screen shows
		assertEquals(R.string.summary_sleep_level_2, SleepScoreLevels.getSleepLevelText(
				new DecimalFormat("0").format(helper.getSleepDao().queryForId(sleep.getId()).getScore())));
		// The server's pace is 4000, the sport's step count, not the 2000 steps of its single
		// detail point.
		assertEquals(4000, account.getJSONArray("sport").getJSONObject(0).getJSONArray("detail").getJSONObject(0).getIntValue("pace"));
		assertEquals(72, account.getJSONArray("heart").getJSONObject(0).getIntValue("value"));
		// After the sync a global intelParam1 row with value "600" is found without naming a user.
		assertEquals("600", new OtherManager(context, helper).findOtherByType(Type.intelParam1).getValue());
	}
}
