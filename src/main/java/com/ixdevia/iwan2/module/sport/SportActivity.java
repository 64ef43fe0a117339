/*
 * Shows sport statistics for one date, putting a chart fragment in the content area in landscape
 * and a summary fragment in portrait. The date travels as the serializable extra "key1": start()
 * puts it in the launching intent, initContent reads it from intentExtras, and setDate writes it
 * back there so fragments that read intentExtras see the new value. A configuration change builds
 * the fragment again for the new orientation. Back on the chart asks for portrait, so the next
 * fragment built is the summary.
 */
package com.ixdevia.iwan2.module.sport;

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
import com.ixdevia.iwan2.module.sport.ui.SportChartFragment;
import com.ixdevia.iwan2.module.sport.ui.SportSummaryFragment;

import java.io.IOException;
import java.util.Date;

public class SportActivity extends DatabaseActivity {

	private Fragment currentFragment;
	private Date date;

	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);

		date = (Date) intentExtras.getSerializable("key1");
		initFragment();
	}

	public void setDate(Date date) {
		this.date = date;
		// Also kept in the extras because the chart fragment reads the date from intentExtras, not
		// from this field.
		intentExtras.putSerializable("key1", date);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("key1", date);

		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back on the landscape chart returns to portrait instead of leaving
			if (currentFragment != null && currentFragment instanceof SportChartFragment) {
				// Returning true below consumes the key, so the activity stays open.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				return super.onKeyUp(keyCode, event);
			}
			break;

		default:
			return super.onKeyUp(keyCode, event);
		}

		return true;
	}

	public static void start(Context context, Date date) {
		Intent intent = new Intent(context, SportActivity.class);
		intent.putExtra("key1", date);

		context.startActivity(intent);
	}

	@Override
	public void finish() {
		if (currentFragment != null) {
			currentFragment = null;
		}

		super.finish();
	}

	private void initFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager != null) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				currentFragment = new SportChartFragment();
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				currentFragment = new SportSummaryFragment();
			}

			// replace removes whatever fragment is in layout_content, so calling this again swaps
			// the fragment rather than stacking another one.
			fragmentManager.beginTransaction().replace(R.id.layout_content, currentFragment).commit();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		initFragment();
	}

}
