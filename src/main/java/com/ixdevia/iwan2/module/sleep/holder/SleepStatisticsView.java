/*
 * Inflates the sleep statistics screen, keeps its title texts and period radio buttons, and builds
 * a four-tab host whose day, week, month and year tabs show layouts already in the view. The day
 * tab's content is the ViewPager, while the other three tabs are served by chart holders that find
 * their charts in the same root.
 */
package com.ixdevia.iwan2.module.sleep.holder;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixdevia.fitband.R;

public class SleepStatisticsView {
	public View root;
	public TextView qualityText;
	public TextView subtitle;
	public RadioGroup periodGroup;
	public RadioButton dayRadio;
	public RadioButton weekRadio;
	public RadioButton monthRadio;
	public RadioButton yearRadio;
	public TabHost tabHost;
	public ViewPager pager;
	public SleepWeekChartHolder weekChartHolder;
	public SleepMonthChartHolder monthChartHolder;
	public SleepYearChartHolder yearChartHolder;

	public SleepStatisticsView(Activity activity, LayoutInflater inflater) {
		// A null parent makes root the inflated layout itself, attached to nothing.
		root = inflater.inflate(R.layout.sleep_statistics_fragment, null);
		qualityText = (TextView) root.findViewById(R.id.textView_1) ;
		subtitle = (TextView)root.findViewById(R.id.textView_2) ;
		periodGroup = (RadioGroup) root. findViewById(R.id.radioGroup);
		dayRadio = (RadioButton) root. findViewById(R.id.radio_day);
		weekRadio = (RadioButton) root. findViewById(R.id.radio_week);
		monthRadio = (RadioButton) root. findViewById(R. id.radio_month);
		yearRadio = (RadioButton) root. findViewById(R.id.radio_year);
		this. tabHost = (TabHost) root. findViewById(android.R.id.tabhost);
		// setup must run before addTab when the TabHost is not inside a TabActivity; each tab's
		// content is a view id within root, and the tags day, week, month and year identify the
		// tabs.
		tabHost.setup();
		tabHost.addTab(tabHost .newTabSpec("day").setIndicator("日").setContent(R.id.layout_sleepDay));
		tabHost.addTab(tabHost .newTabSpec("week").setIndicator("周").setContent(R.id.layout_sleepWeek));
		tabHost.addTab(tabHost .newTabSpec("month").setIndicator("月").setContent(R.id.layout_sleepMonth));
		tabHost.addTab(tabHost .newTabSpec("year").setIndicator("年").setContent(R.id.layout_sleepYear));
		// The pager is the same view that serves as the day tab's content.
		this. pager = (ViewPager) root. findViewById(R.id.layout_sleepDay);
		weekChartHolder = new SleepWeekChartHolder(activity, root);
		monthChartHolder = new SleepMonthChartHolder(activity, root);
		yearChartHolder = new SleepYearChartHolder(activity, root);
	}

}
