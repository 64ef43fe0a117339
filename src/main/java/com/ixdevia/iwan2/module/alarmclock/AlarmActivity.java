/*
 * Edits the alarm kept as one "HHmm,II,F" string. initContent reads it through SettingSync,
 * falling back to DEFAULT_ALARM, and splits it into hour, minute, interval and switch flag. Two
 * wheel dialogs hand their picks to listener objects that are given this activity, and onPauseHook
 * joins the fields again. The string is saved through saveAlarm, with an ACTION_UPDATE_ALERT
 * broadcast, only when it differs from originalAlarm. saveAlarm is static so that AlertActivity
 * saves its switch changes the same way.
 */
package com.ixdevia.iwan2.module.alarmclock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.server.SettingSync;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.wheel.widget.WheelView;
import com.ixdevia.wheel.widget.adapters.ArrayWheelAdapter;
import com.ixdevia.wheel.widget.adapters.NumericWheelAdapter;

import dolphin.tools.ble.BleConnStateEnum;
import dolphin.tools.ble.BleConnectionManager;
import dolphin.tools.util.ToastUtil;

import java.io.IOException;
import java.sql.SQLException;

/**
 * 闹钟：时间和智能唤醒的时间间隔。设置存为"HHmm,II,F"，如"0730,10,1"：7:30，提前10分钟内唤醒，开。
 */
public class AlarmActivity extends DatabaseActivity implements View.OnClickListener {

	/** 默认 07:00，无时间间隔，关 */
	static final String DEFAULT_ALARM = "0700,00,0";

	static final int MODE_NORMAL = 0;
	static final int MODE_SMART = 1;

	/**
	 * Set when the stored interval is above zero; it chooses both the smart time prefix and the
	 * option shown.
	 */
	static boolean intervalEnabled = false;
	/**
	 * Minutes of the smart wake window; onPauseHook pads values below 10 to two digits, so 5 is
	 * saved as "05".
	 */
	int intervalMinutes = 0;
	String hour = "07";
	String minute = "00";
	/**
	 * Last field of the stored string, "1" for on; this screen keeps it as read, while
	 * AlertActivity rewrites it.
	 */
	String switchFlag = "0";
	TextView timeView;
	TextView intervalView;
	String[] intervalOptions;
	/**
	 * Compared with the joined string on pause so that nothing is saved when nothing changed;
	 * replaced after each save.
	 */
	String originalAlarm;// 原始闹钟设置

	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);
		setContentView(R.layout.my_alert_alarm);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.alert_alarm);
		findViewById(R.id.relative_title).setOnClickListener(this);
		timeView = (TextView) findViewById(R.id.tv_alarm_time_set);
		intervalView = (TextView) findViewById(R.id.tv_alarm_interval_set);
		timeView.setOnClickListener(this);
		intervalView.setOnClickListener(this);
		intervalOptions = getResources().getStringArray(R.array.array_alarm_interval);

		originalAlarm = new SettingSync(this, getDatabaseHelper()).getAlarm();
		// No stored alarm yet: the default is parsed exactly like a stored one.
		if (originalAlarm == null) {
			originalAlarm = DEFAULT_ALARM;
		}
		String[] alarm = originalAlarm.split(",");
		// For "0730,10,1" this gives hour "07", minute "30", interval 10 so smart mode on, and
		// switch "1"; the time field needs at least four characters.
		hour = alarm[0].substring(0, 2);
		minute = alarm[0].substring(2, 4);
		intervalMinutes = Integer.parseInt(alarm[1]);
		intervalEnabled = intervalMinutes > 0;
		switchFlag = alarm[2];
		applyInterval();
		timeView.setText(getTimePrefix(currentMode()) + hour + ":" + minute);
	}

	/** 显示当前的时间间隔 */
	void applyInterval() {
		// The option index is interval/10 capped at 3, and 0 when off: 10 gives 1, 25 gives 2, 45
		// gives 3. The array needs at least four entries.
		intervalView.setText(intervalOptions[intervalEnabled ? Math.min(intervalMinutes / 10, 3) : 0]);
	}

	int currentMode() {
		return intervalEnabled ? MODE_SMART : MODE_NORMAL;
	}

	/** 智能唤醒时时间前加上标记 */
	String getTimePrefix(int mode) {
		return mode == MODE_SMART ? getString(R.string.alarm_smart) + " " : "";
	}

	@Override
	protected void onPauseHook() throws SQLException {
		// For example, hour "07", minute "05", interval 5 and flag "1" give "0705,05,1", the
		// stored format again.
		String alarm = hour + minute + "," + (intervalMinutes < 10 ? "0" : "") + intervalMinutes + "," + switchFlag;
		if (!alarm.equals(originalAlarm)) {
			saveAlarm(this, alarm);
			originalAlarm = alarm;
			// Extra 1 tells AlertActivity to update only the shown time and keep its switch as it
			// is.
			Intent intent = new Intent(AlertActivity.ACTION_UPDATE_ALERT);
			intent.putExtra("com.ixdevia.iwan2.UpdateAlert", 1);
			sendBroadcast(intent);
		}
	}

	/** 保存闹钟设置并上传，设定手机闹钟，手环已连接时写入手环 */
	static void saveAlarm(DatabaseActivity activity, String alarm) throws SQLException {
		// The setting is stored before the phone alarm is scheduled; a SQLException from these
		// calls goes to the caller, so the band write and the toast are then skipped.
		new SettingSync(activity, activity.getDatabaseHelper()).saveAlarm(alarm, false);
		AlarmScheduler.schedule(activity, activity.getDatabaseHelper());
		// When the band is not connected it is not written now; only the stored and scheduled
		// copies change.
		if (BleConnStateEnum.CONNECTED == BleConnectionManager.getInstance(activity).connectionState) {
			AtCommands.setAlarm(activity, alarm);
		}
		ToastUtil.show(activity, activity.getString(R.string.save_success));
	}

	@Override
	public void onClick(View v) {
		if (R.id.relative_title == v.getId()) {
			simulateBackPress();
		} else if (R.id.tv_alarm_time_set == v.getId()) {
			showTimeDialog();
		} else if (R.id.tv_alarm_interval_set == v.getId()) {
			showIntervalDialog();
		}
	}

	/** 弹出闹钟时间选择框 */
	private void showTimeDialog() {
		Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_long_sit, null);
		dialog.getWindow().setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		((TextView) view.findViewById(R.id.title_long_sit)).setText(R.string.alert_alarm);
		WheelView hourWheel = (WheelView) view.findViewById(R.id.time);
		WheelView minuteWheel = (WheelView) view.findViewById(R.id.sit_mins);
		// The layout's second wheel is made visible here; the interval dialog uses only the first.
		minuteWheel.setVisibility(View.VISIBLE);
		// Hours run 0–23 and minutes 0–59 padded to two digits; both wheels wrap around, and
		// because the adapters start at 0, "07" selects item 7.
		hourWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		minuteWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		hourWheel.setCyclic(true);
		minuteWheel.setCyclic(true);
		hourWheel.setCurrentItem(Integer.parseInt(hour));
		minuteWheel.setCurrentItem(Integer.parseInt(minute));
		((Button) view.findViewById(R.id.dialog_sure))
				.setOnClickListener(new AlarmTimePickListener(this, hourWheel, minuteWheel, dialog));
		((Button) view.findViewById(R.id.dialog_cancle)).setOnClickListener(new DialogDismissListener(this, dialog));
	}

	/** 弹出时间间隔选择框 */
	private void showIntervalDialog() {
		Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_long_sit, null);
		dialog.getWindow().setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		((TextView) view.findViewById(R.id.title_long_sit)).setText(R.string.alarm_interval);
		WheelView wheel = (WheelView) view.findViewById(R.id.time);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, intervalOptions));
		wheel.setCyclic(false);
		// Same index rule as applyInterval, so the wheel opens on the option already shown.
		wheel.setCurrentItem(intervalEnabled ? Math.min(intervalMinutes / 10, 3) : 0);
		((Button) view.findViewById(R.id.dialog_sure)).setOnClickListener(new AlarmIntervalListener(this, dialog, wheel));
		((Button) view.findViewById(R.id.dialog_cancle)).setOnClickListener(new DialogDismissListener(this, dialog));
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, AlarmActivity.class));
	}
}
