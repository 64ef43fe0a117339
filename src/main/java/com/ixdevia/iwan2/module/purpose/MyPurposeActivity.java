/*
 * Lets the user view and change two daily targets, a step count and a sleep length, loaded through
 * AimSyncManager from the local database. The values are read once in initContent, shown in two
 * labels, and edited in wheel dialogs whose confirm listeners write straight into this activity's
 * package-visible fields. Each target is kept as a string beside the string it had when loaded.
 * onPauseHook saves and broadcasts only when one of them differs, and onStopHook then syncs with
 * the server while a band connection is up.
 */
package com.ixdevia.iwan2.module.purpose;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.server.AimSyncManager;
import com.ixdevia.iwan2.common.server.SyncManager;
import com.ixdevia.iwan2.common.server.UserManager;
import com.ixdevia.iwan2.module.HomeFragment;
import com.ixdevia.wheel.widget.WheelView;
import com.ixdevia.wheel.widget.adapters.ArrayWheelAdapter;
import com.ixdevia.wheel.widget.adapters.NumericWheelAdapter;

import dolphin.tools.connection.ConnectionManager;
import dolphin.tools.connection.Status;
import dolphin.tools.util.HexUtil;
import dolphin.tools.util.ToastUtil;
import dolphin.tools.util.TraceLog;

import java.io.IOException;

public class MyPurposeActivity extends DatabaseActivity implements View.OnClickListener {

	private TextView titleText;
	RelativeLayout titleLayout, runLayout, sleepLayout;

	WheelView sleepHourWheel, runWheel, sleepMinWheel;
	TextView runNumText, sleepTimeText;
	/**
	 * sleepHour is a wheel index, not a clock hour: the sleep wheel starts at 6, so index 2 means
	 * 8 hours.
	 */
	int sleepHour = 2, sleepMinute = 0;
	int runSteps = 10000;
	AimSyncManager repository = null;
	int sleepMinutes = 480;// 默认值是8小时，单位是分钟。
	
	Context context;
	String sleepValue, sportValue;//存放新设置的睡眠和运动；
	String sleepSavedValue, sportSavedValue;// 从本地数据库获取到的当前的睡眠和运动；
	Other sleepEntity, sportEntity;

	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);
		setContentView(R.layout.my_purpose);
		context = this;
		// initData must run first because initViews reads the loaded entities; any exception from
		// either, such as a non-numeric stored value in parseInt, is only printed, leaving the
		// remaining setup undone.
		try {
			initData();
			initViews();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initData() {
		repository = new AimSyncManager(context, getDatabaseHelper());
		sleepEntity = repository.getSleepAim();
		sportEntity = repository.getSportAim();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.purpose_title));
		titleLayout = (RelativeLayout) findViewById(R.id.relative_title);
		titleLayout.setOnClickListener(this);

		runNumText = (TextView) findViewById(R.id.purpose_run_num);
		sleepTimeText = (TextView) findViewById(R.id.purpose_sleep_time);

		runLayout = (RelativeLayout) findViewById(R.id.purpose_run_layout);
		sleepLayout = (RelativeLayout) findViewById(R.id.purpose_sleep_layout);
		runLayout.setOnClickListener(this);
		sleepLayout.setOnClickListener(this);

		initValues();
		refreshLabels();
	}

	private void initValues() {
		if (sleepEntity != null) {
			// The current and saved strings both take the stored value, so an untouched target
			// never looks changed on pause.
			sleepSavedValue = sleepValue = sleepEntity.getValue();
			if (sleepValue != null) {
				sleepMinutes = Integer.parseInt(sleepValue);
			}
		}
		if (sportEntity != null) {
			sportSavedValue = sportValue = sportEntity.getValue();
			if (sportValue != null) {
				runSteps = Integer.parseInt(sportValue);
			}
		}
		// With no stored value the default goes into both strings; they stay equal, so a default
		// alone never triggers a save.
		if(HexUtil.isEmpty(sportValue)){//如果查询获得数值为null
			sportValue = "" + runSteps;//此时需要初始化默认数值sportValue
			sportSavedValue = sportValue;
		}
		if(HexUtil.isEmpty(sleepValue)){//如果查询获得数值为null
			sleepValue = "" + sleepMinutes;//此时需要初始化默认数值sleepValue
			sleepSavedValue = sleepValue;
		}

		// Example: 480 minutes gives index 480 / 60 - 6 = 2 (8 hours) and minute 480 % 60 = 0.
		sleepHour = sleepMinutes / 60 - 6;
		sleepMinute = sleepMinutes % 60;
	}

	private void refreshLabels() {
		runNumText.setText(runSteps + getString(R.string.SportStepUnit)); 
		sleepTimeText.setText((sleepHour + 6) + getString(R.string.TargetHourLabel) 
				+ "" + sleepMinute + getString(R.string.TargetMinLabel)); 
	}

	@Override
	public void onClick(View v) {
		if (R.id.relative_title == v.getId()) {
			finish();
		} else if (R.id.purpose_run_layout == v.getId()) {
			showRunDialog();
		} else if (R.id.purpose_sleep_layout == v.getId()) {
			showSleepDialog();
		}
	}

	private void showSleepDialog() {

		final Dialog dialog = new AlertDialog.Builder(this).create();
		if (!dialog.isShowing()) {
			// Calling show() first lets the AlertDialog build its window, whose content is then
			// replaced by the shared inflated layout.
			dialog.show();
			View v = LayoutInflater.from(this).inflate(
					R.layout.dialog_long_sit, null);
			dialog.getWindow().setContentView(v);
			dialog.setCanceledOnTouchOutside(false);
			TextView title = (TextView) v.findViewById(R.id.title_long_sit);
			title.setText(R.string.purpose_sleep_title);

			sleepHourWheel = (WheelView) v.findViewById(R.id.time);
			sleepMinWheel = (WheelView) v.findViewById(R.id.sit_mins);
			// The shared layout's minute wheel is shown only here; the step dialog uses just the
			// first wheel.
			sleepMinWheel.setVisibility(View.VISIBLE);

			sleepHourWheel.setCyclic(true);
			sleepMinWheel.setCyclic(true);

			sleepHourWheel.setViewAdapter(new NumericWheelAdapter(this, 6,
					9, null,getString(R.string.TargetHourLabel)));// 时间范围选择6~9
			sleepHourWheel.setCurrentItem(sleepHour);

			sleepMinWheel.setViewAdapter(new NumericWheelAdapter(this, 0,
					59, "%02d",getString(R.string.TargetMinLabel)));
			// The minute wheel's index equals the minute, since its range starts at 0.
			sleepMinWheel.setCurrentItem(sleepMinute);

			Button sureButton = (Button) v.findViewById(R.id.dialog_sure);
			Button cancleButton = (Button) v.findViewById(R.id.dialog_cancle);

			sureButton.setOnClickListener(new SleepSureListener(this, dialog));
			cancleButton.setOnClickListener(new PurposeCancelListener(this, dialog));

		}
	}

	private void showRunDialog() {
		final Dialog dialog = new AlertDialog.Builder(this).create();
		if (!dialog.isShowing()) {
			dialog.show();
			View v = LayoutInflater.from(this).inflate(
					R.layout.dialog_long_sit, null);
			dialog.getWindow().setContentView(v);
			dialog.setCanceledOnTouchOutside(false);

			final String[] numbers = getResources().getStringArray(R.array.array_step);
			runWheel = (WheelView) v.findViewById(R.id.time);
			runWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, numbers));

			runWheel.setCyclic(false);
			// The wheel index is runSteps / 1000 - 6; the default 10000 steps selects index 4.
			runWheel.setCurrentItem(runSteps / 1000 - 6);

			TextView title = (TextView) v.findViewById(R.id.title_long_sit);
			title.setText(R.string.purpose_run_title);

			Button sureButton = (Button) v.findViewById(R.id.dialog_sure);
			Button cancleButton = (Button) v.findViewById(R.id.dialog_cancle);

			// RunSureListener receives the same array the wheel displays.
			sureButton.setOnClickListener(new RunSureListener(this, numbers, dialog));
			cancleButton.setOnClickListener(new PurposeCancelListener(this, dialog));
		}

	}

	@Override
	protected void onPauseHook() {
		// Compares against the values held at load time; a null current value never counts as a
		// change.
		if ((sleepValue != null && !sleepValue.equals(sleepSavedValue))
				|| (sportValue != null && !sportValue.equals(sportSavedValue))) {

			TraceLog.log("sportString == " + sportValue
					+ " ++++ sleepString == " + sleepValue);

			// Both targets are saved together even if only one changed, and the
			// HomeFragment.ACTION_AIM_CHANGED broadcast announces it to any registered receiver.
			repository.saveAims(sleepValue, sportValue, false);
			ToastUtil.show(context, getString(R.string.save_success));
			Intent intent = new Intent();
			intent.setAction(HomeFragment.ACTION_AIM_CHANGED);
			context.sendBroadcast(intent);
		}
	}
	
	@Override
	protected void onStopHook() {
		// A server sync for the current user runs only while the connection manager reports
		// CONNECTED.
		if (Status.CONNECTED == ConnectionManager.getInstance(context).state) {
			SyncManager syncData = new SyncManager(context,getDatabaseHelper());
			syncData.sync(new UserManager(context, getDatabaseHelper())
			.getCurrentUser());
		}
	
		super.onStopHook();
	}

	/**
	 * Entry point used by the settings menu's purpose row.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, MyPurposeActivity.class);
		context.startActivity(intent);
	}
}
