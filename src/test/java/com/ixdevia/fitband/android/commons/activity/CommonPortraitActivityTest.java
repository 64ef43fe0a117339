/*
 * Goes through the real starter rather than a hand-built intent, so one run covers both the extra
 * that startWithFragmentName writes and the host reading it back. The host is then built from the
 * intent that was recorded, and the test looks at the fragment sitting in the content container.
 */
package com.ixdevia.fitband.android.commons.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.help.fragment.HelpPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fitband portrait host, on FragmentHostActivity, shows the fragment its "fragmentName" extra names. */
@RunWith(RobolectricTestRunner.class)
public class CommonPortraitActivityTest {

	@Test
	public void hostsTheNamedFragment() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// Robolectric does not launch the host here; it records the intent on the source
		// activity's shadow, and getNextStartedActivity takes it from there.
		CommonPortraitActivity.startWithFragmentName(from, HelpPageFragment.class.getName());
		Intent started = shadowOf(from).getNextStartedActivity();
		CommonPortraitActivity host = Robolectric.buildActivity(CommonPortraitActivity.class, started).setup().get();
		assertEquals(HelpPageFragment.class, host.getSupportFragmentManager().findFragmentById(R.id.layout_content).getClass());
	}
}
