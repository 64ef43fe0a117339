/*
 * Shows the stored alarm time and on/off switch, and opens the alarm, long-sit and app-message
 * screens. initContent loads the setting through OtherManager and registers updateReceiver, which
 * is given this activity, for ACTION_UPDATE_ALERT until releaseResources. On pause only the switch
 * flag is rewritten and saved through AlarmActivity.saveAlarm, so the time and interval are kept
 * as loaded.
 */
package com.ixdevia.iwan2.module.alarmclock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.server.OtherManager;

import java.io.IOException;
import java.sql.SQLException;

/**
 * 提醒：闹钟开关和时间，久坐提醒、应用通知提醒的入口。
 */
public class AlertActivity extends DatabaseActivity implements View.OnClickListener {

	/**
	 * 闹钟更新广播，int附加值"com.ixdevia.iwan2.UpdateAlert"：0 全部重新加载，其他值只更新闹钟时间。
	 */
	public static final String ACTION_UPDATE_ALERT = "fitbnad1." + AlertActivity.class.getName();

	View switchOnView, switchOffView;
	CheckBox alarmCheckBox;
	TextView alarmTimeView;
	/**
	 * Last loaded or saved alarm string; its final character is the switch flag, "0" or "1".
	 */
	String savedAlarm;// 已保存的闹钟设置

	private AlertUpdateReceiver updateReceiver = new AlertUpdateReceiver(this);

	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);
		setContentView(R.layout.my_alert);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.Menu_Notify);
		findViewById(R.id.relative_title).setOnClickListener(this);
		findViewById(R.id.rl_long_sit).setOnClickListener(this);
		findViewById(R.id.rl_app_msg).setOnClickListener(this);
		switchOnView = findViewById(R.id.layout_alarm_on);
		switchOffView = findViewById(R.id.tv_alarm_off);
		switchOnView.setOnClickListener(this);
		alarmTimeView = (TextView) findViewById(R.id.tv_alarm_time);
		alarmCheckBox = (CheckBox) findViewById(R.id.checkbox_alarm);
		alarmCheckBox.setOnCheckedChangeListener(new AlertSwitchListener(this));
		try {
			reloadAlerts(new OtherManager(this, getDatabaseHelper()));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		registerReceiver(updateReceiver, new IntentFilter(ACTION_UPDATE_ALERT));
	}

	@Override
	protected void releaseResources() throws SQLException {
		// Pairs with the registration made in initContent.
		unregisterReceiver(updateReceiver);
		super.releaseResources();
	}

	/** 重新读取闹钟设置，开关和时间都按保存的值显示 */
	void reloadAlerts(OtherManager otherManager) throws SQLException {
		applyAlertChange(otherManager);
		// Only "1" in the third field checks the box: "0730,10,1" is on and "0730,10,0" is off.
		alarmCheckBox.setChecked("1".equals(savedAlarm.split(",")[2]));
	}

	/** 读取闹钟设置的时间，开关保持当前状态 */
	void applyAlertChange(OtherManager otherManager) throws SQLException {
		Other alarm = otherManager.findOther(null, Other.Type.alarm);
		// A missing row or value falls back to DEFAULT_ALARM, so savedAlarm is not null after
		// this.
		savedAlarm = (alarm == null || alarm.getValue() == null) ? AlarmActivity.DEFAULT_ALARM : alarm.getValue();
		// "0730,10,1" is shown as "07:30".
		alarmTimeView.setText(savedAlarm.substring(0, 2) + ":" + savedAlarm.substring(2, 4));
	}

	/** 开关改变时保存，手环已连接时写入手环 */
	@Override
	protected void onPauseHook() throws SQLException {
		// Replaces only the last character: "0730,10,1" with the box cleared becomes "0730,10,0";
		// an unchanged state saves nothing.
		String alarm = savedAlarm.substring(0, savedAlarm.length() - 1) + (alarmCheckBox.isChecked() ? 1 : 0);
		if (!alarm.equals(savedAlarm)) {
			AlarmActivity.saveAlarm(this, alarm);
			savedAlarm = alarm;
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.relative_title == v.getId()) {
			simulateBackPress();
		} else if (R.id.layout_alarm_on == v.getId()) {
			AlarmActivity.start(this);
		} else if (R.id.rl_long_sit == v.getId()) {
			LongSitActivity.launch(this);
		} else if (R.id.rl_app_msg == v.getId()) {
			AppMsgManageActivity.launch(this);
		}
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, AlertActivity.class));
	}
}
