/*
 * Robolectric test that follows a tap on the Nordic DFU notification to DfuProgressActivity. It
 * checks that the screen reacts only to broadcasts for its own device address. Progress and error
 * are sent through LocalBroadcastManager with DfuBaseService's actions and extras. Each send is
 * followed by idling the main looper, so the receiver runs before the views are asserted.
 */
package com.ixdevia.dfu.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdevia.fitband.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import no.nordicsemi.android.dfu.DfuBaseService;

/** A tap on the Nordic upgrade's notification opens the progress screen of that device. */
@RunWith(RobolectricTestRunner.class)
public class DfuProgressActivityTest {

	private static final String MAC = "C0:11:22:33:44:56";

	@Test
	public void theNotificationOpensTheProgressOfItsDevice() {
		Application app = RuntimeEnvironment.getApplication();
		DfuNotificationActivity.startNotification(app, MAC, "FITBANDF4");
		// startNotification starts DfuNotificationActivity, which in turn starts the progress
		// screen; that screen is checked by class name below.
		Intent tap = shadowOf(app).getNextStartedActivity();
		// setup() takes the activity through create, start and resume, so any forwarding it does
		// at startup has happened by the next line.
		DfuNotificationActivity notification = Robolectric.buildActivity(DfuNotificationActivity.class, tap).setup().get();
		Intent opened = shadowOf(notification).getNextStartedActivity();
		assertEquals(DfuProgressActivity.class.getName(), opened.getComponent().getClassName());
		DfuProgressActivity screen = Robolectric.buildActivity(DfuProgressActivity.class, opened).setup().get();

		progress(MAC, 40);
		// Progress for a different address must be ignored, so the bar stays at 40 and not 70.
		progress("C0:11:22:33:44:99", 70);
		assertEquals(40, ((ProgressBar) screen.findViewById(R.id.pb1)).getProgress());
		assertEquals("40%", ((TextView) screen.findViewById(R.id.tv_progress)).getText().toString());

		// An error broadcast for the same device must switch the title to the failure text; the
		// error code value itself is not checked.
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(DfuBaseService.BROADCAST_ERROR)
				.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, MAC).putExtra(DfuBaseService.EXTRA_DATA, 0x1001));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.dfu_fail_title), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
	}

	private static void progress(String address, int percent) {
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
				.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address).putExtra(DfuBaseService.EXTRA_DATA, percent));
		// Local broadcasts are delivered through the main looper, so idling here runs the receiver
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
