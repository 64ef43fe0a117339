/*
 * Edits the sedentary reminder, stored as one comma-separated string such as "030,0800,1700,0"
 * holding interval minutes, start HHmm, end HHmm and an on/off flag. On start the string is read
 * through SettingSync, split into fields and shown; two wheel dialogs change those fields in
 * memory, and the checkbox enables or disables the rows. On pause the fields are joined back, and
 * only when the result differs from the last saved string is it stored and, while the band is
 * connected over BLE, sent through AlarmScheduler.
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
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.SettingSync;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.AppUtils;
import com.ixdevia.wheel.widget.WheelView;
import com.ixdevia.wheel.widget.adapters.ArrayWheelAdapter;
import com.ixdevia.wheel.widget.adapters.NumericWheelAdapter;
import dolphin.tools.ble.BleConnStateEnum;
import dolphin.tools.ble.BleConnectionManager;
import dolphin.tools.util.ToastUtil;
import dolphin.tools.util.TraceLog;

import java.io.IOException;
import java.sql.SQLException;

/*
 * 久坐提醒
 */
public class LongSitActivity extends DatabaseActivity implements View.OnClickListener {
	private TextView titleView;
	Context context;
	private RelativeLayout titleLayout;
	TextView startTimeView;
	TextView endTimeView;
	TextView sitTimeView;
	CheckBox sitAlertCheckBox;
	/**
	 * Kept as two-digit strings so they join straight into the four-digit HHmm fields.
	 */
	String startHour = "08";
	String startMinute = "00";
	String endHour = "17";
	String endMinute = "00";
	/**
	 * From 0 to 3 when set by minutesToIndex.
	 */
	int selectedTimeIndex = 0;// 时间间隔选中项下标
	/**
	 * Read again when the dialog's confirm button is pressed, to pick which pair of fields gets
	 * the result.
	 */
	boolean editingStart = true;// 是否在设置起始时间
	String[] timeOptions = null;
	String savedSit = null;// 久坐设置数据
	/**
	 * onPauseHook compares against this to skip saving when nothing changed.
	 */
	String originalSit = null;// 原始久坐设置数据
	SettingSync sitData;

	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);
		setContentView(R.layout.my_alert_sit);
		context = this;
		try {
			// Loading must come before bindViews, which parses savedSit; an exception in either is
			// printed and leaves the screen partly bound.
			loadSitData();
			bindViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadSitData() {
		sitData = new SettingSync(context, getDatabaseHelper());
		if (sitData != null) {
			originalSit = savedSit = sitData.getSedentary();
		}
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.alert_long_sit));
		titleLayout = (RelativeLayout) findViewById(R.id.relative_title);
		titleLayout.setOnClickListener(this);
		// 开始时间控制布局
		startTimeView = (TextView) findViewById(R.id.tv_sit_start_set);
		endTimeView = (TextView) findViewById(R.id.tv_sit_stop_set);
		sitTimeView = (TextView) findViewById(R.id.tv_sit_time_set);
		sitAlertCheckBox = (CheckBox) findViewById(R.id.checkbox_sit_alert);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		sitTimeView.setOnClickListener(this);
		// 设置提醒时间间隔可用状态
		RelativeLayout rlSitTime = (RelativeLayout) findViewById(R.id.rl_sit_time);
		RelativeLayout rlSitStart = (RelativeLayout) findViewById(R.id.rl_sit_start);
		RelativeLayout rlSitStop = (RelativeLayout) findViewById(R.id.rl_sit_stop);
		// Attached before setChecked below, so checking the box enables the rows through this
		// listener.
		sitAlertCheckBox
				.setOnCheckedChangeListener(new SitAlertSwitchListener(this, rlSitTime, rlSitStart, rlSitStop));
		// Default is 30 minutes from 08:00 to 17:00 with the alert off; originalSit matches it, so
		// it is not written back unless edited.
		if (savedSit == null) {
			// 30分钟 08:00 17:00 关
			savedSit = "030,0800,1700,0";
			originalSit = "030,0800,1700,0";
		}
		// 提醒时间间隔
		String[] sitStrings = savedSit.split(",");
		int timeMinutes = Integer.parseInt(sitStrings[0].substring(0, 3));
		selectedTimeIndex = minutesToIndex(timeMinutes);
		// 起始时间、结束时间
		startHour = sitStrings[1].substring(0, 2);
		startMinute = sitStrings[1].substring(2, 4);
		endHour = sitStrings[2].substring(0, 2);
		endMinute = sitStrings[2].substring(2, 4);
		if ("1".equals(sitStrings[3])) {
			sitAlertCheckBox.setChecked(true);
		} else {
			// A box that is already unchecked raises no change event here, so the rows are
			// disabled directly.
			sitAlertCheckBox.setChecked(false);
			AppUtils.setViewGroupEnabled(rlSitTime, false);
			AppUtils.setViewGroupEnabled(rlSitStart, false);
			AppUtils.setViewGroupEnabled(rlSitStop, false);
		}
		// Indexed by selectedTimeIndex here and by wheel position in showTimeDialog, so the array
		// needs at least four entries.
		timeOptions = this.getResources().getStringArray(R.array.array_sit);
		sitTimeView.setText(timeOptions[selectedTimeIndex]);
		startTimeView.setText(startHour + ":" + startMinute);
		endTimeView.setText(endHour + ":" + endMinute);
	}

	@Override
	protected void onPauseHook() throws SQLException {
		// 提醒时间间隔
		savedSit = indexToMinutes(selectedTimeIndex);
		// 起始时间和结束时间
		savedSit += "," + startHour + startMinute + "," + endHour + endMinute;
		// 开关配置项
		savedSit += "," + (sitAlertCheckBox.isChecked() ? 1 : 0);
		// originalSit is updated afterwards, so a later pause with no further edits does nothing.
		if (!savedSit.equals(originalSit)) {
			TraceLog.log("sitString==" + savedSit);
			// Passes a sedentaryToBand entry with value "0" to OtherManager before the setting
			// itself is saved.
			new OtherManager(context, getDatabaseHelper()).saveOtherWithSync(null, Other.Type.sedentaryToBand, "0",
					true);
			sitData.saveSedentary(savedSit, false);
			originalSit = savedSit;
			// AlarmScheduler is called only when the BLE connection state is CONNECTED.
			if (BleConnStateEnum.CONNECTED == BleConnectionManager.getInstance(context).connectionState) {
				AlarmScheduler.syncSedentary(this, getDatabaseHelper(), savedSit);
			}
			ToastUtil.show(context, getString(R.string.save_success));
		}
	}

	/** 分钟时间转换为下标 */
	private int minutesToIndex(int minutes) {
		int index = 1;
		if (minutes == 30) {
			index = 0;
		} else if (minutes == 60) {
			index = 1;
		} else if (minutes == 75) {
			index = 2;
		} else if (minutes == 90) {
			index = 3;
		}
		return index;
	}

	/** 下标转换为分钟时间 */
	private String indexToMinutes(int index) {
		return index == 0 ? "030" : index == 1 ? "060" : index == 2 ? "075" : index == 3 ? "090" : "030";
	}

	@Override
	public void onClick(View v) {
		// The title bar acts as back; the three rows open dialogs, and an exception while building
		// one is only printed.
		if (R.id.relative_title == v.getId()) {
			simulateBackPress();
		} else if (R.id.tv_sit_start_set == v.getId()) {
			editingStart = true;
			try {
				showStartEndDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (R.id.tv_sit_stop_set == v.getId()) {
			editingStart = false;
			try {
				showStartEndDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (R.id.tv_sit_time_set == v.getId()) {
			try {
				showTimeDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 弹出时间间隔选择框 */
	private void showTimeDialog() {
		final Dialog dialog = new AlertDialog.Builder(this).create();
		if (!dialog.isShowing()) {
			dialog.show();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_long_sit, null);
			dialog.getWindow().setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			TextView titleText = (TextView) view.findViewById(R.id.title_long_sit);
			titleText.setText(R.string.RemaindInactiveLabel);
			final WheelView timeWheelView = (WheelView) view.findViewById(R.id.time);
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, timeOptions);
			timeWheelView.setViewAdapter(adapter);
			timeWheelView.setCyclic(false);// text 是否循环显示。
			// Starts at the current choice; confirming stores the new position and shows its
			// label, while cancelling changes neither.
			timeWheelView.setCurrentItem(selectedTimeIndex);
			Button sureButton = (Button) view.findViewById(R.id.dialog_sure);
			Button cancelButton = (Button) view.findViewById(R.id.dialog_cancle);
			sureButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int item = timeWheelView.getCurrentItem();
					selectedTimeIndex = item;
					String str = timeOptions[item];
					sitTimeView.setText(str);
					dialog.dismiss();
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	/** 弹出起始时间选择框 */
	private void showStartEndDialog() {
		final Dialog dialog = new AlertDialog.Builder(this).create();
		if (!dialog.isShowing()) {
			dialog.show();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_long_sit, null);
			dialog.getWindow().setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			TextView titleText = (TextView) view.findViewById(R.id.title_long_sit);
			final WheelView hoursWheelView = (WheelView) view.findViewById(R.id.time);
			final WheelView minWheelView = (WheelView) view.findViewById(R.id.sit_mins);
			minWheelView.setVisibility(View.VISIBLE);
			// Both adapters start at 0, so a wheel position equals the hour or minute, and minutes
			// show padded by "%02d".
			NumericWheelAdapter hoursAdapter = new NumericWheelAdapter(this, 0, 23);
			NumericWheelAdapter minAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
			hoursWheelView.setViewAdapter(hoursAdapter);
			minWheelView.setViewAdapter(minAdapter);
			// 设置是否循环滚动
			hoursWheelView.setCyclic(true);
			minWheelView.setCyclic(true);
			if (editingStart) {
				titleText.setText(R.string.RemaindStartTimeLabel);
				hoursWheelView.setCurrentItem(Integer.parseInt(startHour));
				minWheelView.setCurrentItem(Integer.parseInt(startMinute));
			} else {
				titleText.setText(R.string.RemaindEndTimeLablel);
				hoursWheelView.setCurrentItem(Integer.parseInt(endHour));
				minWheelView.setCurrentItem(Integer.parseInt(endMinute));
			}
			Button sureButton = (Button) view.findViewById(R.id.dialog_sure);
			Button cancelButton = (Button) view.findViewById(R.id.dialog_cancle);
			sureButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int hour = hoursWheelView.getCurrentItem();
					int min = minWheelView.getCurrentItem();
					// Padding keeps each stored HHmm field four characters, so 9:05 becomes "09"
					// and "05".
					String hourStr = hour < 10 ? "0" + hour : "" + hour;
					String minStr = min < 10 ? "0" + min : "" + min;
					if (editingStart) {// 设置起始时间
						startHour = hourStr;
						startMinute = minStr;
						startTimeView.setText(startHour + ":" + startMinute);
					} else {
						endHour = hourStr;
						endMinute = minStr;
						endTimeView.setText(endHour + ":" + endMinute);
					}
					dialog.dismiss();
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	public static void launch(Context context) {
		context.startActivity(new Intent(context, LongSitActivity.class));
	}
}
