/*
 * With no setup before it, starting LaunchActivity is expected to lead straight to LoginActivity.
 * The test reads that from the next activity started through the application.
 */
package com.ixdevia.iwan2.module.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ixdevia.iwan2.module.userinfo.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void newInstallOpensLogin() {
		Robolectric.buildActivity(LaunchActivity.class).setup();
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}
}
