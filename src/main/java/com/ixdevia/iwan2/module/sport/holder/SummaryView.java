/*
 * Inflates the per-day sport summary layout into a parent and holds references to its widgets.
 * These are the navigation buttons, the title and goal-rate text, the start and end times, an
 * activity chart, and an empty-state layout with an image. For each of steps, aerobic steps,
 * calories and distance it also holds a value text, a goal text and a progress bar. Only lookup
 * and one chart setting happen here; the values are filled in by the code that holds this object.
 */
package com.ixdevia.iwan2.module.sport.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artfulbits.aiCharts.ChartView;
import com.ixdevia.fitband.R;

public class SummaryView {

	public View view;
	public Button backButton;
	/**
	 * Typed as a plain View, so the layout may use any widget type for this control.
	 */
	public View toLandscapeButton;
	public TextView titleView;
	public TextView aimRateView;
	public TextView startTimeView;
	public TextView endTimeView;
	public ChartView chartView;
	public RelativeLayout emptyLayout;
	public ImageView emptyImage;
	public TextView stepView;
	public TextView stepAimView;
	public LinearLayout aerobicStepLayout;
	public TextView aerobicStepView;
	public TextView aerobicStepAimView;
	public TextView calorieView;
	public TextView calorieAimView;
	public TextView distanceView;
	public TextView distanceAimView;

	public ProgressBar stepProgress;
	public ProgressBar aerobicStepProgress;
	public ProgressBar calorieProgress;
	public ProgressBar distanceProgress;

	public SummaryView(Activity context, ViewGroup parent) {
		// A non-null parent makes inflate attach the layout and return the parent, so view is the
		// parent and the lookups below search within it.
		view = context.getLayoutInflater().inflate(
				R.layout.sport_summary_view, parent);

		backButton = (Button) view.findViewById(R.id.btn_back);
		toLandscapeButton = view.findViewById(R.id.btn_toLandscape);
		titleView = (TextView) view.findViewById(R.id.textView_title);
		aimRateView = (TextView) view.findViewById(R.id.textView_aimRate);
		startTimeView = (TextView) view.findViewById(R.id.textView_startTime);
		endTimeView = (TextView) view.findViewById(R.id.textView_endTime);
		chartView = (ChartView) view.findViewById(R.id.chartView);
		chartView.getChart().setPanMode(0);

		stepView = (TextView) view.findViewById(R.id.textView_step);
		stepAimView = (TextView) view.findViewById(R.id.textView_stepAim);
		// SportSummaryFragment finds a view with this same id inside a day page and clicks it once
		// to show the aerobic step guide.
		aerobicStepLayout = (LinearLayout) view.findViewById(R.id.ly_aerobicStep);
		aerobicStepView = (TextView) view.findViewById(R.id.textView_aerobicStep);
		aerobicStepAimView = (TextView) view.findViewById(R.id.textView_aerobicStepAim);
		calorieView = (TextView) view.findViewById(R.id.textView_calorie);
		calorieAimView = (TextView) view.findViewById(R.id.textView_calorieAim);
		distanceView = (TextView) view.findViewById(R.id.textView_distance);
		distanceAimView = (TextView) view.findViewById(R.id.textView_distanceAim);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.sport_empty_layout);
		
		// Each bar pairs with the value and goal texts of the same measure above, in the same
		// order: steps, aerobic steps, calories, distance.
		stepProgress = (ProgressBar) view.findViewById(R.id.progressBar_step);
		aerobicStepProgress = (ProgressBar) view.findViewById(R.id.progressBar_aerobicStep);
		calorieProgress = (ProgressBar) view.findViewById(R.id.progressBar_calorie);
		distanceProgress = (ProgressBar) view.findViewById(R.id.progressBar_distance);
		emptyImage = (ImageView) view.findViewById(R.id.sport_empty_iv);
	}
}
