/*
 * Portrait page for one day of activity. load builds a DailySportSummary and fills its four goals
 * from SportGoalCalculator. It then writes the header times, the step bars and the value, goal and
 * progress rows from that summary. The summary is kept for getServer until clear or release drops
 * it. clear empties the chart so the page can be loaded again, while release also drops the
 * activity, which both load and onClick use.
 */
package com.ixdevia.iwan2.module.sport.page;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.artfulbits.aiCharts.Base.ChartPoint;
import com.artfulbits.aiCharts.Base.ChartSeries;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.entity.Sport;
import com.ixdevia.iwan2.module.sport.SportActivity;
import com.ixdevia.iwan2.module.sport.holder.SummaryView;
import com.ixdevia.iwan2.module.sport.stats.DailySportSummary;
import com.ixdevia.iwan2.module.sport.stats.SportGoalCalculator;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 竖屏的一页：一天的步数、有氧步数、卡路里和距离及其目标，以及每15分钟的步数图
 */
public class SportDayPage extends RelativeLayout implements View.OnClickListener {

	public Date date;

	private DailySportSummary server;
	private SummaryView holder;
	private SportActivity activity;

	public SportDayPage(SportActivity activity) {
		super(activity);
		this.activity = activity;

		holder = new SummaryView(activity, this);
		// 每根柱是15分钟
		holder.chartView.getSeries().get(0).setPointWidth(15 * 60 * 1000);
		// onClick matches only the back button and the aerobic row by id, so every other listener
		// set here (landscape button, chart, empty layout) requests landscape.
		holder.backButton.setOnClickListener(this);
		holder.toLandscapeButton.setOnClickListener(this);
		holder.chartView.setOnClickListener(this);
		holder.emptyLayout.setOnClickListener(this);
		holder.aerobicStepLayout.setOnClickListener(this);
	}

	/**
	 * 目标来自SportGoalCalculator：步数目标、有氧步数取默认步数、以及由步数目标算出的卡路里和距离。
	 * 没有运动数据时显示空状态。
	 */
	public void load(Date date) throws SQLException {
		this.date = date;
		// The empty state is made visible first and hidden only once sports are found, so a throw
		// during load leaves it showing.
		holder.emptyLayout.setVisibility(View.VISIBLE);

		// The field is set before load runs, so if load throws, getServer returns a summary that
		// was never loaded.
		DailySportSummary server = this.server = new DailySportSummary(activity, activity.getDatabaseHelper(), date);
		server.load();
		SportGoalCalculator goal = new SportGoalCalculator(activity, activity.getDatabaseHelper());
		// Goals are assigned after load and before any text or percent is read from the summary
		// below.
		server.stepGoal = goal.getStepTarget();
		server.activeStepGoal = goal.getDefaultSteps();
		server.calorieGoal = goal.getCalories();
		server.distanceGoal = goal.getDistance();

		// Header
		holder.backButton.setText(server.getDateLabel());
		// HH gives 24-hour times in the default time zone, e.g. 07:05 or 19:30.
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		holder.startTimeView.setText(timeFormat.format(server.getStartOfDay()));
		holder.endTimeView.setText(timeFormat.format(server.getEndOfDay()));

		// Chart
		ChartSeries series = holder.chartView.getSeries().get(0);
		// Clearing first keeps a day without sports from showing the previous day's bars.
		series.getPoints().clear();
		for (Sport sport : server.getSports()) {
			ChartPoint point = new ChartPoint(sport.getStartTime().getTime(), sport.getStepCount());
			point.setTag(sport);
			series.getPoints().add(point);
		}
		holder.chartView.getAreas().get(0).getXAxis().getScale()
				.setRange(server.getStartOfDay().getTime(), server.getEndOfDay().getTime());
		holder.chartView.invalidate();
		if (server.getSports().size() > 0) {
			holder.emptyLayout.setVisibility(View.GONE);
		}

		// Summary
		holder.titleView.setText(server.getStepCountText());
		// The same percent is shown with a "%" appended and drives the progress bar, e.g. 65 gives
		// "65%".
		holder.aimRateView.setText(server.getStepPercent() + "%");
		holder.stepView.setText(server.getStepCountText());
		// The empty-string prefix turns the goal value into text, e.g. 8000 gives "8000".
		holder.stepAimView.setText("" + server.stepGoal);
		holder.stepProgress.setProgress(server.getStepPercent());
		holder.aerobicStepView.setText(server.getAerobicStep());
		holder.aerobicStepAimView.setText("" + server.activeStepGoal);
		holder.aerobicStepProgress.setProgress(server.getActiveStepPercent());
		holder.calorieView.setText(server.getCaloriesText());
		holder.calorieAimView.setText(server.getCalorieGoalText());
		holder.calorieProgress.setProgress(server.getCaloriePercent());
		holder.distanceView.setText(server.getDistanceText());
		holder.distanceAimView.setText(server.getDistanceGoalText());
		holder.distanceProgress.setProgress(server.getDistancePercent());
	}

	public DailySportSummary getServer() {
		return server;
	}

	@Override
	public void onClick(View v) {
		if (R.id.btn_back == v.getId()) {
			activity.simulateBackPress();
		} else if (R.id.ly_aerobicStep == v.getId()) {
			Toast.makeText(activity, R.string.SportAerobicGuide, Toast.LENGTH_LONG).show();
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * 页面移出ViewPager时调用：清空图表，丢掉统计
	 */
	public void clear() {
		holder.chartView.getSeries().get(0).getPoints().clear();
		server = null;
	}

	/**
	 * 之后不能再load
	 */
	public void release() {
		activity = null;
		server = null;
		date = null;
		destroyDrawingCache();
	}
}
