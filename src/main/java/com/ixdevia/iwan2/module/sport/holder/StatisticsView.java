/*
 * Inflates the sport statistics screen, finds its title texts and period radio buttons, and fills
 * a TabHost with four tabs whose contents are layouts already in the same view. The day content is
 * kept as a ViewPager. Week, month and year are wrapped in their own holders, and each one
 * searches this same root view for its chart. Nothing here links the radio buttons to the tabs;
 * they are only looked up and stored.
 */
package com.ixdevia.iwan2.module.sport.holder;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixdevia.fitband.R;

public class StatisticsView {
	
	public View view;
	public TextView titleView;
	public TextView subtitleView;

	public RadioGroup periodGroup;
	public RadioButton dayButton;
	public RadioButton weekButton;
	public RadioButton monthButton;
	public RadioButton yearButton;
	public TabHost tabHost;
	public ViewPager dayPager;
	public WeekView weekView;
	public MonthView monthView;
	public YearView yearView;

	public StatisticsView(Activity activity, LayoutInflater layoutInflater) {
		// Inflated with a null root, so the layout is not attached to anything and the caller must
		// add view to a hierarchy itself.
		view = layoutInflater.inflate(R.layout.sport_statistics_fragment, null);
		titleView = (TextView) view.findViewById(R.id.textView_1);
		subtitleView = (TextView) view.findViewById(R.id.textView_2);
		
		periodGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		dayButton = (RadioButton) view.findViewById(R.id.radio_day);
		weekButton = (RadioButton) view.findViewById(R.id.radio_week);
		monthButton = (RadioButton) view.findViewById(R.id.radio_month);
		yearButton = (RadioButton) view.findViewById(R.id.radio_year);
		
		tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		// setup() must run before addTab when the TabHost is found by id rather than supplied by a
		// TabActivity, otherwise adding tabs fails.
		tabHost.setup();
		// Tags are English period names, and the indicators are the Chinese characters for day,
		// week, month and year.
		tabHost.addTab(tabHost.newTabSpec("day").setIndicator("日")
				.setContent(R.id.layout_sportDay));
		tabHost.addTab(tabHost.newTabSpec("week").setIndicator("周")
				.setContent(R.id.layout_sportWeek));
		tabHost.addTab(tabHost.newTabSpec("month").setIndicator("月")
				.setContent(R.id.layout_sportMonth));
		tabHost.addTab(tabHost.newTabSpec("year").setIndicator("年")
				.setContent(R.id.layout_sportYear));
		
		// The same id is both the day tab's content and this pager, so the pager is what the day
		// tab shows.
		dayPager = (ViewPager) view.findViewById(R.id.layout_sportDay);
		weekView = new WeekView(activity, view);
		monthView = new MonthView(activity, view);
		yearView = new YearView(activity, view);
	}
}
