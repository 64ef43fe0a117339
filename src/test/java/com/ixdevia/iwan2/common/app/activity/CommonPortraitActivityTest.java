/*
 * Starts the iwan2 portrait host through startWithFragmentArgs and picks up the intent that was
 * recorded. It builds the host from that intent, then checks both the class and the arguments of
 * the fragment in the content container.
 */
package com.ixdevia.iwan2.common.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.help.fragment.HelpPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The portrait host shows the fragment its "fragmentName" extra names, with the extras as its arguments. */
@RunWith(RobolectricTestRunner.class)
public class CommonPortraitActivityTest {

	@Test
	public void hostsTheNamedFragmentWithTheExtras() {
		Bundle args = new Bundle();
		args.putString("url", "page");
		CommonPortraitActivity.startWithFragmentArgs(Robolectric.buildActivity(Activity.class).setup().get(),
				HelpPageFragment.class.getName(), args);
		// The intent is read from the application's shadow even though the source activity started
		// it, because Robolectric records started intents for the whole application.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		CommonPortraitActivity host = Robolectric.buildActivity(CommonPortraitActivity.class, started).setup().get();
		Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.layout_content);
		assertEquals(HelpPageFragment.class, shown.getClass());
		// The "url" value put in the bundle before starting is found in the fragment's arguments,
		// so the extras reach the fragment through the intent.
		assertEquals("page", shown.getArguments().getString("url"));
	}
}
