/*
 * Inflates the sleep summary page into a given parent and keeps its back and landscape buttons,
 * its duration, quality and timing texts, the empty-data layout, a list with its own adapter, and
 * a chart.
 */
package com.ixdevia.iwan2.module.sleep.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artfulbits.aiCharts.ChartView;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.sleep.adapter.SleepSummaryAdapter;

public class SleepSummaryView {
	public View root;
	public Button backButton;
	public View landscapeButton;
	public TextView duration;
	public TextView qualityTitle;
	public TextView quality;
	public TextView startTime;
	public TextView endTime;
	public RelativeLayout emptyLayout;
	public SleepSummaryAdapter listAdapter;
	public ListView listView;
	public ChartView chart;
	public SleepSummaryView(Activity activity , ViewGroup view) {
		// Because a parent is passed, inflate returns that parent, so root is the given ViewGroup
		// and every lookup below searches within it.
		root = activity.getLayoutInflater().inflate(	R.layout.sleep_summary_view,view);
		backButton = (Button) root.findViewById(R.id.btn_back);
		landscapeButton = root.findViewById(R.id.btn_toLandscape);
		duration = (TextView)root.findViewById(R.id.textView_duration) ;
		qualityTitle = (TextView)root.findViewById(R.id.textView_qualitytitle) ;
		quality = (TextView)root.findViewById(R.id.textView_quality) ;
		startTime = (TextView)root.findViewById(R.id.textView_startTime) ;
		endTime = (TextView)root.findViewById(R.id.textView_endTime) ;
		emptyLayout = (RelativeLayout)root.findViewById(R.id.sleep_empty_layout);
		listView = (ListView)root.findViewById(R.id.listView) ;
		// The adapter is created for this holder and attached at once, so callers fill the list
		// through listAdapter.
		listAdapter = new SleepSummaryAdapter(activity) ;
		listView.setAdapter(listAdapter);
		chart = (ChartView)root.findViewById(R.id.chartView);
	}

}
