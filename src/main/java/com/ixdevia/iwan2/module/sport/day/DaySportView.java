/*
 * Landscape view for one day. loadDay builds a DailySportLoader and plots each loaded Sport as a
 * bar at its start time, tagged with that Sport. The x axis then spans that one day, and the empty
 * layout is shown only when there are no sports. getServer returns the last loader created, or
 * null before the first loadDay.
 */
package com.ixdevia.iwan2.module.sport.day;

import android.view.View;
import android.widget.RelativeLayout;

import com.artfulbits.aiCharts.Base.ChartPoint;
import com.ixdevia.iwan2.common.db.entity.Sport;
import com.ixdevia.iwan2.module.sport.SportActivity;
import com.ixdevia.iwan2.module.sport.holder.DayView;
import com.ixdevia.iwan2.module.sport.stats.DailySportLoader;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

/**
 * 横屏“日”页：一天中每15分钟的步数柱状图
 */
public class DaySportView extends RelativeLayout {

	private DailySportLoader server;
	private DayView panel;
	private SportActivity activity;

	public DaySportView(SportActivity activity) {
		super(activity);
		this.activity = activity;

		panel = new DayView(activity, this);
	}

	/**
	 * 每个15分钟段一根柱，柱上带着该段的Sport；没有数据时显示空状态
	 */
	public void loadDay(Date date) throws SQLException {
		// The field is replaced before loading, so if loadSports throws, getServer returns the new
		// loader that was never loaded.
		DailySportLoader server = this.server = new DailySportLoader(activity, activity.getDatabaseHelper(), date);
		server.loadSports();

		panel.series.getPoints().clear();
		for (Sport sport : server.getSportList()) {
			ChartPoint point = new ChartPoint(sport.getStartTime().getTime(), sport.getStepCount());
			point.setTag(sport);
			panel.series.getPoints().add(point);
		}

		// x轴为这一整天
		Calendar end = Calendar.getInstance();
		end.setTime(date);
		// Adding one calendar day keeps the wall-clock time, so across a DST change the range
		// spans 23 or 25 hours.
		end.add(Calendar.DATE, 1);
		panel.chartView.getAreas().get(0).getXAxis().getScale().setRange(date.getTime(), end.getTimeInMillis());

		panel.emptyLayout.setVisibility(server.getSportList().isEmpty() ? View.VISIBLE : View.GONE);
		panel.chartView.invalidate();
	}

	public DailySportLoader getServer() {
		return server;
	}
}
