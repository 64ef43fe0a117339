/*
 * Checks that HelpActivity.openHelp starts WebActivity with the help page address in PARAM_01. It
 * also checks that HelpActivity's four-page pager and its radio buttons follow each other in both
 * directions.
 */
package com.ixdevia.iwan2.module.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Help opens the help page in the web screen; the help screen's own pager follows its tabs. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void openHelpShowsTheHelpPageOfTheServer() {
		HelpActivity.openHelp(Robolectric.buildActivity(Activity.class).setup().get());
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The address is the host_portal string followed by the English help path with the
		// username xxx.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.host_portal) + "/fitbands/en/help.html?username=xxx",
				web.getStringExtra("PARAM_01"));
	}

	@Test
	public void thePagerAndItsTabsMoveTogether() {
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		((RadioButton) activity.findViewById(R.id.radioBtn_2)).setChecked(true);
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(3);
		assertTrue(((RadioButton) activity.findViewById(R.id.radioBtn_3)).isChecked());
	}
}
