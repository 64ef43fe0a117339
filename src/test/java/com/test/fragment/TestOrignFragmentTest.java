/*
 * Stores one Sport record through the DbTestBase helper, opens TestOrignFragment in the portrait
 * host and waits for the toast that reports the count. The query runs in the background, so the
 * loop polls up to 100 times, 50 ms apart, idling the main looper each time so the posted toast
 * can appear.
 */
package com.test.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixdevia.iwan2.common.app.activity.CommonPortraitActivity;
import com.ixdevia.iwan2.common.db.entity.Sport;
import com.ixdevia.iwan2.common.server.DbTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The origin-data test screen queries the stored sport records in the background and shows their count. */
@RunWith(RobolectricTestRunner.class)
public class TestOrignFragmentTest extends DbTestBase {

	@Test
	public void opensAndShowsTheStoredRecordCount() throws Exception {
		helper.getSportDao().create(new Sport());
		CommonPortraitActivity.startWithFragmentName(Robolectric.buildActivity(Activity.class).setup().get(), TestOrignFragment.class.getName());
		Robolectric.buildActivity(CommonPortraitActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One stored record gives a count of 1. If no toast appears within about five seconds (100
		// × 50 ms), the value is null and the check fails.
		assertEquals("Orign Data: 1", ShadowToast.getTextOfLatestToast());
	}
}
