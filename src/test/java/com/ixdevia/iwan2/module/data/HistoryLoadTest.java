/*
 * Checks the data screen's history dialog. A custom month range picked in the dialog leads to
 * loading into the local Day table only those server gold days that fall inside the range, and a
 * reversed range is refused. open fills the u1 account on the test server and stores the local
 * user and credentials. chooseMonths drives the dialog. loadedDays and caseEvents read back the
 * database rows and the broadcasts sent to the application.
 */
package com.ixdevia.iwan2.module.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.ixdevia.iwan2.module.MainActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import cloud.CloudTestSupport;

/** The history dialog of the data screen hands the chosen months to the sync, which loads those days. */
@RunWith(RobolectricTestRunner.class)
public class HistoryLoadTest extends CloudTestSupport {

	/**
	 * Set in open and read by loadedDays, so open must run first.
	 */
	private DatabaseHelper helper;

	/** Logged in as u1, whose gold history on the server has the given days. */
	private DataManageActivity open(String... days) throws Exception {
		register("u1", "pw");
		// Maps each given yyyyMMdd day to an array holding one gold gain of 10, so every day holds
		// data the sync can load.
		JSONObject gold = new JSONObject();
		for (String day : days) {
			JSONObject gain = new JSONObject();
			gain.put("gold", 10);
			gain.put("gevent", "010201");
			gain.put("gtime", "10:00");
			gain.put("gtype", "01");
			JSONArray gains = new JSONArray();
			gains.add(gain);
			gold.put(day, gains);
		}
		server.account("u1").put("gold", gold);
		helper = DatabaseHelper.getHelper(context);
		User user = new User();
		user.setId("u1");
		// The local user row and the saved credentials for u1 are in place before the screen
		// starts.
		helper.getUserDao().createOrUpdate(user);
		new AccountPrefs(context).saveCredentials("u1", "pw");
		return Robolectric.buildActivity(DataManageActivity.class).setup().get();
	}

	private AlertDialog chooseMonths(DataManageActivity activity, String start, String end) {
		activity.findViewById(R.id.data_load_click).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The custom option is chosen before the start and end buttons get their month text, and
		// btn1 then confirms.
		dialog.findViewById(R.id.radio_bt_custom).performClick();
		((Button) dialog.findViewById(R.id.tv_start_time)).setText(start);
		((Button) dialog.findViewById(R.id.tv_end_time)).setText(end);
		dialog.findViewById(R.id.btn1).performClick();
		// Runs the work the confirm posted, so callers see the dialog and any toast as they stand
		// after it.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private Set<String> loadedDays() throws Exception {
		// A TreeSet sorts the days and merges duplicates, so toString gives a fixed order such as
		// [20141201, 20150131].
		Set<String> days = new TreeSet<String>();
		for (Day day : helper.getDayDao().queryForAll()) {
			days.add(new SimpleDateFormat("yyyyMMdd").format(day.getDate()));
		}
		return days;
	}

	private int caseEvents() {
		int n = 0;
		for (android.content.Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Counts only case-event broadcasts whose case extra is 256. A broadcast without the
			// extra reads as 0 and is skipped.
			if (MainActivity.ACTION_CASE_EVENT.equals(intent.getAction()) && intent.getIntExtra("case", 0) == 256) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void theChosenMonthsAreLoaded() throws Exception {
		DataManageActivity activity = open("20141130", "20141201", "20150131", "20150201");
		// December 2014 to January 2015 takes 20141201 and 20150131. It leaves out 20141130 and
		// 20150201, one day on each side of the range.
		AlertDialog dialog = chooseMonths(activity, "2014 / 12", "2015 / 1 ");
		assertFalse(dialog.isShowing());
		assertEquals(1, caseEvents());
		// The load runs apart from the test thread, so the test waits until two days are in the
		// table.
		await(() -> loadedDays().size() == 2);
		assertEquals("[20141201, 20150131]", loadedDays().toString());
		// Advancing the clock half a second runs delayed work, after which the screen is expected
		// to be closing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(activity.isFinishing());
		OpenHelperManager.releaseHelper();
	}

	@Test
	public void aStartMonthAfterTheEndMonthLoadsNothing() throws Exception {
		DataManageActivity activity = open("20150201");
		// March before February is rejected: the dialog stays open, no case event is sent and the
		// screen keeps running.
		AlertDialog dialog = chooseMonths(activity, "2015 / 3", "2015 / 2 ");
		assertEquals(activity.getString(R.string.menu_date_wrong), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(0, caseEvents());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(activity.isFinishing());
		OpenHelperManager.releaseHelper();
	}
}
