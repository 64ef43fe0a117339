/*
 * Shows one day's sleep: a start and end header, a chart of sleep stages with heart rate, and
 * score and stage texts. showSleep loads the day through DaySleepStats and keeps both that object
 * and the Sleep for the getters. The empty layout is shown first and hidden only when the sleep
 * has stages. clear2 empties the chart series and drops the stats object, and chart taps switch
 * the activity to landscape.
 */
package com.ixdevia.iwan2.module.sleep.view;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;

import com.artfulbits.aiCharts.Base.ChartPoint;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.entity.HeartRate;
import com.ixdevia.iwan2.common.db.entity.Sleep;
import com.ixdevia.iwan2.common.db.entity.SleepState;
import com.ixdevia.iwan2.module.sleep.SleepActivity;
import com.ixdevia.iwan2.module.sleep.SleepScoreLevels;
import com.ixdevia.iwan2.module.sleep.holder.SleepDayView;
import com.ixdevia.iwan2.module.sleep.stats.DaySleepStats;

import dolphin.tools.util.TraceLog;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SleepDetailView extends RelativeLayout implements View.OnClickListener {
  /**
   * Stats for the last shown date; null after clear2.
   */
  private DaySleepStats server;
  private SleepDayView panel;
  private Sleep sleep;

  private Date date;

  private SleepActivity activity;

  /**
   * Only the chart is registered here as a click target; the panel is built with this view passed
   * in.
   */
  public SleepDetailView(SleepActivity activity) {
    super(activity);
    this.activity = activity;

    panel = new SleepDayView(activity, this);
    panel.chart.setOnClickListener(this);

  }

  public void showSleep(Date date) throws SQLException {
    panel.emptyLayout.setVisibility(View.VISIBLE);
    this.date = date;
    // Server
    DaySleepStats server = this.server = new DaySleepStats(activity, activity.getDatabaseHelper(), date);
    Sleep sleep = this.sleep = server.loadSleep();
    // Needs both a Sleep and at least one stage. Otherwise the empty layout stays visible, and the
    // header, chart and summary keep their previous contents.
    if (sleep != null && sleep.getSleepStates() != null && sleep.getSleepStates().size() != 0) {
      panel.emptyLayout.setVisibility(View.GONE);
      // Header
      TraceLog.log("sleep.getStartTime()=" + sleep.getStartTime());
      SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
      panel.startTime.setText(timeFormat.format(sleep.getStartTime()));
      panel.endTime.setText(timeFormat.format(sleep.getEndTime()));

      // Chart

      panel.chart.wakeSeries.getPoints().clear();
      panel.chart.dreamSeries.getPoints().clear();
      panel.chart.deepSeries.getPoints().clear();
      panel.chart.shallowSeries.getPoints().clear();
      panel.chart.heartRateSeries.getPoints().clear();

      for (HeartRate heartRate : sleep.getHeartRates()) {
        panel.chart.heartRateSeries.getPoints().addXY(heartRate.getTime(), heartRate.getValue());
      }
      // The two Calendars are reused for every stage, and startTime moves forward one minute per
      // point.
      Calendar startTime = Calendar.getInstance();
      Calendar endTime = Calendar.getInstance();
      for (SleepState state : sleep.getSleepStates()) {
        startTime.setTime(state.getStartTime());
        endTime.setTime(state.getEndTime());
        // one point per minute of the state
        while (startTime.before(endTime)) {
          ChartPoint point;
          // Each minute puts the stage's level in its own series (deep 1, shallow 2, dream 3, any
          // other 4) and 0 in the other three, so all four series have a point every minute. For
          // example, a stage from 10:00 to 10:03 adds three points to each series.
          switch (state.getState()) {
          case deep:
            point = new ChartPoint(startTime.getTimeInMillis(), 1);
            panel.chart.deepSeries.getPoints().add(point);
            // value series
            panel.chart.wakeSeries.getPoints().addXY(startTime, 0);
            panel.chart.dreamSeries.getPoints().addXY(startTime, 0);
            panel.chart.shallowSeries.getPoints().addXY(startTime, 0);
            break;
          case shallow:
            point = new ChartPoint(startTime.getTimeInMillis(), 2);
            panel.chart.shallowSeries.getPoints().add(point);
            // value series
            panel.chart.wakeSeries.getPoints().addXY(startTime, 0);
            panel.chart.dreamSeries.getPoints().addXY(startTime, 0);
            panel.chart.deepSeries.getPoints().addXY(startTime, 0);
            break;
          case dream:
            point = new ChartPoint(startTime.getTimeInMillis(), 3);
            panel.chart.dreamSeries.getPoints().add(point);
            // value series
            panel.chart.wakeSeries.getPoints().addXY(startTime, 0);
            panel.chart.deepSeries.getPoints().addXY(startTime, 0);
            panel.chart.shallowSeries.getPoints().addXY(startTime, 0);
            break;
          // Any state other than deep, shallow and dream is drawn at level 4 in the wake series.
          default:
            point = new ChartPoint(startTime.getTimeInMillis(), 4);
            panel.chart.wakeSeries.getPoints().add(point);
            // value series
            panel.chart.dreamSeries.getPoints().addXY(startTime, 0);
            panel.chart.deepSeries.getPoints().addXY(startTime, 0);
            panel.chart.shallowSeries.getPoints().addXY( startTime,0);
            break;
          }
          // Only the point carrying the stage level gets tag 1; the zero filler points are added
          // without one.
          point.setTag(1);
          startTime.add(Calendar.MINUTE, 1);
        }
      }
      // The x axis spans the sleep's own start and end in milliseconds, independent of where the
      // stage points fall.
      panel.chart.chartArea.getXAxis().getScale().setRange(sleep.getStartTime().getTime(), sleep.getEndTime().getTime());

      // Summary
      panel.qualityTitle.setText(SleepScoreLevels.getSleepLevelText(new DecimalFormat("0").format(sleep.getScore())));
      panel.quality.setText(server.getScoreText());
      panel.deepRate.setText(server.getDeepRateText());
      panel.shallow.setText(server.getLightText());
      panel.deep.setText(server.getDeepText());
      panel.dream.setText(server.getDreamText());
      panel.wakeup.setText(server.getWakeText());
    }

  }

  @Override
  public void onClick(View view) {
    // Back returns through the activity, while the chart and the empty layout both request
    // landscape.
    if (R.id.btn_back == view.getId()) {
      activity.simulateBackPress();
    } else if (R.id.chartView == view.getId()) {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }else if (R.id.sleep_empty_layout == view.getId()) {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
  }

  /**
   * Resets the chart and stats for reuse and hides the empty layout. The sleep field is kept, so
   * getSleep still returns the last loaded sleep.
   */
  public void clear2() {
    panel.chart.wakeSeries.getPoints().clear();
    panel.chart.dreamSeries.getPoints().clear();
    panel.chart.deepSeries.getPoints().clear();
    panel.chart.shallowSeries.getPoints().clear();
    panel.chart.heartRateSeries.getPoints().clear();
    server = null;
    panel.emptyLayout.setVisibility(View.GONE);
  }

  /**
   * Last Sleep loaded by showSleep; it may be null or have no stages.
   */
  public Sleep getSleep() {
    return sleep;
  }

  public DaySleepStats getServer() {
    return server;
  }

}
