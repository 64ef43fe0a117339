/*
 * Shows a sleep summary for a date: a header date text, a list of sleep items, a stage chart of
 * the sleep held by SleepWeekStats, and start, end, duration and score texts. showSleep builds the
 * stats object, fills the list and clears the chart before checking for data. As a result, a date
 * without stages shows the empty layout over an empty chart. clear3 resets the page for reuse and
 * release drops its references. Taps on the chart, the landscape button or the empty layout
 * request landscape.
 */
package com.ixdevia.iwan2.module.sleep.view;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;

import com.artfulbits.aiCharts.Base.ChartSeries;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.entity.SleepState;
import com.ixdevia.iwan2.module.sleep.SleepActivity;
import com.ixdevia.iwan2.module.sleep.SleepScoreLevels;
import com.ixdevia.iwan2.module.sleep.holder.SleepSummaryView;
import com.ixdevia.iwan2.module.sleep.stats.SleepWeekStats;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

/**
 * The suppression covers the setBackground calls, which need API level 16.
 */
@SuppressLint("NewApi")
public class SleepSummaryPage extends RelativeLayout implements View.OnClickListener {

  /**
   * Null after clear3 or release. A load whose constructor throws leaves the previous value in
   * place, since the chained assignment never runs.
   */
  private SleepWeekStats server;
  private SleepSummaryView layout;

  public Date date;

  private SleepActivity activity;

  public SleepSummaryPage(SleepActivity activity) {
    super(activity);
    this.activity = activity;

    layout = new SleepSummaryView(activity, this);

    layout.backButton.setOnClickListener(this);
    layout.chart.setOnClickListener(this);
    layout.landscapeButton.setOnClickListener(this);
    layout.emptyLayout.setOnClickListener(this);
  }

  public void showSleep(Date date) throws SQLException {
    // The empty layout and its vertical placeholder go up first and are removed only when stages
    // are found.
    layout.emptyLayout.setVisibility(View.VISIBLE);
    layout.emptyLayout.setBackgroundResource(R.drawable.sleep_empty_vertical);
    this.date = date;
    // Server
    SleepWeekStats server;
    // A failing constructor is logged and ends the call. The empty layout stays shown, and the
    // header, list and chart keep their earlier contents.
    try {
      server = this.server = new SleepWeekStats(activity, activity.getDatabaseHelper(), date);
    } catch (Exception e) {

      e.printStackTrace();
      return;
    }

    // Header
    layout.backButton.setText(server.getDateText());

    // Navigation
    layout.listAdapter.setItems(server.loadSleepItems());

    // Chart
    ChartSeries shallowSeries = layout.chart.getSeries().get("shallow");
    // Each series is looked up by name and cleared before the data check, so stale points never
    // remain for a date without sleep.
    shallowSeries.getPoints().clear();

    ChartSeries deepSeries = layout.chart.getSeries().get("deep");
    deepSeries.getPoints().clear();

    ChartSeries dreamSeries = layout.chart.getSeries().get("dream");
    dreamSeries.getPoints().clear();

    ChartSeries wakeupSeries = layout.chart.getSeries().get("wakeup");
    wakeupSeries.getPoints().clear();

    // The two Calendars are reused across stages and advanced one minute per point.
    Calendar startTime = Calendar.getInstance();
    Calendar endTime = Calendar.getInstance();
    if (server.sleep != null && server.sleep.getSleepStates() != null && server.sleep.getSleepStates().size() != 0) {
      layout.emptyLayout.setVisibility(View.GONE);
      // Once data is shown, the placeholder drawable is dropped along with the hidden layout.
      layout.emptyLayout.setBackground(null);
      for (SleepState state : server.sleep.getSleepStates()) {
        startTime.setTime(state.getStartTime());
        endTime.setTime(state.getEndTime());
        // one point per minute of the state
        while (startTime.before(endTime)) {
          // Each minute gives the stage's series its level (deep 1, shallow 2, dream 3, any other
          // 4) and the other three 0. For example, a 30-minute shallow stage adds 30 points at
          // level 2 and 30 zero points to each other series.
          switch (state.getState()) {
          case deep:
            // value series
            deepSeries.getPoints().addXY(startTime, 1);
            wakeupSeries.getPoints().addXY(startTime, 0);
            dreamSeries.getPoints().addXY(startTime, 0);
            shallowSeries.getPoints().addXY(startTime, 0);
            break;
          case shallow:
            // value series
            shallowSeries.getPoints().addXY(startTime, 2);
            wakeupSeries.getPoints().addXY(startTime, 0);
            dreamSeries.getPoints().addXY(startTime, 0);
            deepSeries.getPoints().addXY( startTime,0);
            break;
          case dream:
            // value series
            dreamSeries.getPoints().addXY(startTime, 3);
            wakeupSeries.getPoints().addXY(startTime, 0);
            deepSeries.getPoints().addXY(startTime, 0);
            shallowSeries.getPoints().addXY(startTime, 0);
            break;
          default:
            // value series
            wakeupSeries.getPoints().addXY(startTime, 4);
            dreamSeries.getPoints().addXY(startTime, 0);
            deepSeries.getPoints().addXY( startTime,0);
            shallowSeries.getPoints().addXY( startTime,0);
            break;
          }
          startTime.add(Calendar.MINUTE, 1);
        }
      }
      // The x axis of the first chart area is set to the sleep's start and end in milliseconds.
      layout.chart.getAreas().get(0).getXAxis().getScale().setRange(server.sleep.getStartTime().getTime(), server.sleep.getEndTime().getTime());

      // Summary
      layout.startTime.setText(server.getStartText());
      layout.endTime.setText(server.getEndText());
      layout.duration.setText(server.getDurationText());
      // The level text is looked up from the same score string shown beside it.
      layout.qualityTitle.setText(SleepScoreLevels.getSleepLevelText(server.getScoreText()));
      layout.quality.setText(server.getScoreText());
    }

  }

  @Override
  public void onClick(View view) {
    // Back goes through the activity; the chart, the landscape button and the empty layout all
    // request landscape.
    if (R.id.btn_back == view.getId()) {
      activity.simulateBackPress();
    } else if (R.id.chartView == view.getId()||R.id.btn_toLandscape == view.getId()) {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }else if(R.id.sleep_empty_layout == view.getId()){
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
  }
  /**
   * Empties the four named series, drops the stats, and hides the empty layout along with its
   * background; date is kept.
   */
  public void clear3(){
    layout.chart.getSeries().get("shallow").getPoints().clear();

    layout.chart.getSeries().get("deep").getPoints().clear();

    layout.chart.getSeries().get("dream").getPoints().clear();

    layout.chart.getSeries().get("wakeup").getPoints().clear();
    server = null;
    layout.emptyLayout.setVisibility(View.GONE);
    layout.emptyLayout.setBackground(null);
  }
  
  /**
   * Drops the activity, stats and date and frees drawing caches. Since activity is null
   * afterwards, the page must not be shown or clicked again.
   */
  public void release(){
    activity = null;
    server = null;
    date = null;
    layout.emptyLayout.setBackground(null);
    layout.emptyLayout.destroyDrawingCache();
    destroyDrawingCache();
  }
}
