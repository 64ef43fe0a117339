/*
 * Drives the goal screen's wheel dialogs and checks where the chosen step and sleep goals end up:
 * the local aims, a broadcast to the home screen, and the account on the test server from
 * CloudTestSupport. Before each test the account is registered on that server, the user row is
 * written and credentials are saved, so the screen has a signed-in user. The database helper taken
 * there is released after each test. A cancelled dialog leaves no goal stored.
 */
package com.ixdevia.iwan2.module.purpose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.ixdevia.iwan2.common.server.AimSyncManager;
import com.ixdevia.iwan2.module.HomeFragment;
import com.ixdevia.wheel.widget.WheelView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cloud.CloudTestSupport;

/** The goal screen saves new step and sleep goals on pause; a cancelled dialog saves nothing. */
@RunWith(RobolectricTestRunner.class)
public class MyPurposeActivityTest extends CloudTestSupport {

	/**
	 * Taken in the setup and used to read the stored aims.
	 */
	private DatabaseHelper helper;

	@Before
	public void login() throws Exception {
		helper = DatabaseHelper.getHelper(context);
		register("dave1", "secret1");
		User user = new User();
		user.setId("dave1");
		helper.getUserDao().createOrUpdate(user);
		new AccountPrefs(context).saveCredentials("dave1", "x");
	}

	@After
	public void releaseHelper() {
		// Releases the helper held through OpenHelperManager once the test is over.
		OpenHelperManager.releaseHelper();
	}

	/**
	 * Opens a goal row's dialog, turns its main wheel to item, also turns the minutes wheel when
	 * minute is 0 or more, and presses the given button. The dialog is returned so a test can
	 * check that it closed.
	 */
	private Dialog pick(MyPurposeActivity activity, int row, int item, int minute, int button) {
		activity.findViewById(row).performClick();
		// The dialog shown by the row click is the latest one Robolectric tracked.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.time)).setCurrentItem(item);
		if (minute >= 0) {
			((WheelView) dialog.findViewById(R.id.sit_mins)).setCurrentItem(minute);
		}
		dialog.findViewById(button).performClick();
		return dialog;
	}

	@Test
	public void savesPickedGoalsSendsThemAndTellsTheHome() throws Exception {
		ActivityController<MyPurposeActivity> controller = Robolectric.buildActivity(MyPurposeActivity.class).setup();
		MyPurposeActivity activity = controller.get();
		// Item 6 of the step wheel is 12000 steps. For sleep, item 1 with minute 30 comes out as
		// 450 minutes, as the checks below show.
		pick(activity, R.id.purpose_run_layout, 6, -1, R.id.dialog_sure);
		pick(activity, R.id.purpose_sleep_layout, 1, 30, R.id.dialog_sure);
		assertEquals("12000" + activity.getString(R.string.SportStepUnit), activity.runNumText.getText().toString());
		// Goals are stored when the screen pauses, so they are read only after the screen is
		// closed.
		controller.pause().stop().destroy();

		AimSyncManager aims = new AimSyncManager(context, helper);
		assertEquals("12000", aims.getSportAim().getValue());
		assertEquals("450", aims.getSleepAim().getValue());
		boolean told = false;
		for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
			told |= HomeFragment.UPDATE_SPORT_PURPOSE_ACTION.equals(intent.getAction());
		}
		assertTrue(told);
		// Waits until the sport aim is marked as synced, meaning the upload has reached the
		// server, before reading the account.
		await(() -> new AimSyncManager(context, helper).getSportAim().getSync());
		JSONObject sent = server.account("dave1").getJSONObject("aims");
		assertEquals("12000", sent.getString("sportAim"));
		assertEquals("450", sent.getString("sleepAim"));
	}

	@Test
	public void cancelledDialogSavesNothing() throws Exception {
		ActivityController<MyPurposeActivity> controller = Robolectric.buildActivity(MyPurposeActivity.class).setup();
		// Presses Cancel on the step dialog after turning the wheel to item 8.
		Dialog dialog = pick(controller.get(), R.id.purpose_run_layout, 8, -1, R.id.dialog_cancle);
		controller.pause().stop().destroy();

		assertFalse(dialog.isShowing());
		// No sport aim row exists at all, not even the value the wheel was turned to.
		assertNull(new AimSyncManager(context, helper).getSportAim());
	}
}
