/*
 * Drives a single activity instance through three steps in order, and each step relies on the
 * state the one before left behind. The menu view is fetched once, hidden at first and visible
 * after the home item. The finish broadcast is sent last, so finishing does not cut the earlier
 * checks short.
 */
package com.ixdevia.iwan2.common.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ixdevia.fitband.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The sliding-menu base shows its content, opens its menu from the home item and finishes on the finish broadcast. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuActivityTest {

	@Test
	public void showsContentOpensTheMenuAndFinishesOnTheBroadcast() {
		SlidingMenuActivity activity = Robolectric.buildActivity(SlidingMenuActivity.class).setup().get();
		assertNotNull(activity.findViewById(R.id.layout_content));
		// The sliding menu's first child is the view whose visibility shows whether the menu is
		// open.
		View menu = activity.getSlidingMenu().getChildAt(0);
		assertEquals(View.GONE, menu.getVisibility());

		// A true result means the activity handled the home item itself.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertEquals(View.VISIBLE, menu.getVisibility());

		DatabaseActivity.sendFinishBroadcast(activity);
		// The broadcast is delivered through the main looper, so isFinishing only turns true once
		// it has been idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
