/*
 * Robolectric check of the long-sit reminder against the fake band: with the stored band
 * connected, the switch enables the interval setting, and wheel dialogs pick the interval and end
 * time. Destroying the screen saves the reminder and writes one AT+SIT= command.
 */
package com.ixdevia.iwan2.module.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.server.SettingSync;
import com.ixdevia.iwan2.common.server.ble.BandTestBase;
import com.ixdevia.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The long-sit reminder saves its interval, hours and switch on pause and writes them to the band. */
@RunWith(RobolectricTestRunner.class)
public class LongSitActivityTest extends BandTestBase {

	@Test
	public void savesTheReminder() throws Exception {
		connectStoredBand();
		ActivityController<LongSitActivity> controller = Robolectric.buildActivity(LongSitActivity.class).setup();
		LongSitActivity activity = controller.get();
		// The interval setting is disabled until the reminder switch is on.
		assertFalse(activity.findViewById(R.id.tv_sit_time_set).isEnabled());
		activity.sitAlertCheckBox.setChecked(true);
		assertTrue(activity.findViewById(R.id.tv_sit_time_set).isEnabled());
		activity.findViewById(R.id.tv_sit_time_set).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.time)).setCurrentItem(3);
		dialog.findViewById(R.id.dialog_sure).performClick();
		activity.findViewById(R.id.tv_sit_stop_set).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.time)).setCurrentItem(18);
		((WheelView) dialog.findViewById(R.id.sit_mins)).setCurrentItem(30);
		dialog.findViewById(R.id.dialog_sure).performClick();
		controller.pause().stop().destroy();
		// Lets the write made during teardown reach the band before it is counted.
		idle(1);

		assertEquals("090,0800,1830,1", new SettingSync(context, helper).getSedentary());
		assertEquals(1, band.written("AT+SIT=").size());
	}
}
