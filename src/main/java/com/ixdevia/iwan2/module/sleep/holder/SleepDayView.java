/*
 * Inflates the day sleep layout, keeps its quality, timing and sleep-stage text views, its day
 * chart and its empty-data layout, and prepares the chart with an extra hidden axis.
 */
package com.ixdevia.iwan2.module.sleep.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artfulbits.aiCharts.Base.ChartAxis;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.sleep.widget.SleepDayChartView;

public class SleepDayView {
	public View root ;
	public TextView qualityTitle ;
	public TextView quality;
	public TextView deepRate;
	public TextView startTime;
	public TextView endTime;
	public TextView shallow;
	public TextView deep;
	public TextView dream;
	public TextView wakeup;
	public SleepDayChartView chart ;
	public RelativeLayout emptyLayout;
	public SleepDayView(Activity activity,ViewGroup view) {
		// With a non-null parent, inflate attaches the layout and returns that parent, so root is
		// the passed ViewGroup and the lookups below search all of its children.
		root = activity.getLayoutInflater().inflate(R.layout.sleep_day_view, view);
		qualityTitle = (TextView)root.findViewById(R.id.textView_qualitytitle) ;
		quality = (TextView)root.findViewById(R.id.textView_quality) ;
		deepRate = (TextView) root.findViewById(R.id.textView_deepRate);
		startTime = (TextView)root.findViewById(R.id.textView_startTime) ;
		endTime = (TextView)root.findViewById(R.id.textView_endTime) ;
		shallow = (TextView) root.findViewById(R.id.textView_shallow);
		deep = (TextView)root.findViewById(R.id.textView_deep) ;
		dream = (TextView)root.findViewById(R.id.textView_dream) ;
		wakeup = (TextView)root.findViewById(R.id.textView_wakeup) ;
	       chart = (SleepDayChartView) root . findViewById(R.id.chartView1);
	        chart.initChart();
	        // The extra axis sits on the right with no grid or labels, and the overlay is bound to
	        // it; the chart must already have a first area to receive it.
	        ChartAxis axisX = new ChartAxis(ChartAxis.Position.Right);
		axisX.setGridVisible(false);
		axisX.setLabelsVisible(false);
		chart .getAreas().get(0).getAxes().add(axisX);
        chart.overlay.setAxis(axisX);
        emptyLayout = (RelativeLayout)root.findViewById(R.id.sleep_statistic_empty_layout);  
	}

}
