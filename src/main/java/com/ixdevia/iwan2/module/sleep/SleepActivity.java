/*
 * Hosts the sleep screen and picks its content by orientation. Landscape shows SleepChartFragment
 * and portrait shows SleepSummaryFragment, each placed into R.id.layout_content. The selected day
 * travels under the extra key "key1": start puts it in the launch intent, initContent reads it
 * from intentExtras, and setSelectedDate writes it back there, which is where the chart fragment
 * reads it. Back while the chart is shown asks for portrait instead of leaving, and a
 * configuration change rebuilds the content fragment.
 */
package com.ixdevia.iwan2.module.sleep;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.module.sleep.fragment.SleepChartFragment;
import com.ixdevia.iwan2.module.sleep.fragment.SleepSummaryFragment;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 睡眠类
 */
 public class SleepActivity extends DatabaseActivity {

	private Date selectedDate;
	private Fragment contentFragment;

	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);
		// A missing extra leaves selectedDate null; the cast itself does not fail on null.
		selectedDate = (Date) intentExtras.getSerializable("key1");

		showContentFragment();
	}

	public void setSelectedDate(Date date) {
		this.selectedDate = date;
		intentExtras.putSerializable("key1", date);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Kept under "key1", the same key as the launch extra.
		outState.putSerializable("key1", selectedDate);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Consumes the key so the activity stays open; only the orientation request
				// happens here.
				if (contentFragment != null && contentFragment instanceof SleepChartFragment) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					result = true;
				}
				break;
		}

		if (!result) {
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}

	public static void start(Context context, Date selectedDate) {
		Intent intent = new Intent(context, SleepActivity.class);
		intent.putExtra("key1", selectedDate);
		context.startActivity(intent);
	}

	@Override
	public void finish() {
		if (contentFragment != null) {
			contentFragment = null;
		}
		super.finish();
	}

	private void showContentFragment() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm != null) {
			// Any other orientation value creates no new fragment, so the previous one is replaced
			// with itself.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				contentFragment = new SleepChartFragment();
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				contentFragment = new SleepSummaryFragment();
			}
			fm.beginTransaction().replace(R.id.layout_content, contentFragment).commit();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

		showContentFragment();
	}

	@Override
	protected void onResumeHook() throws IOException, XmlPullParserException {
		super.onResumeHook();
	}


}
