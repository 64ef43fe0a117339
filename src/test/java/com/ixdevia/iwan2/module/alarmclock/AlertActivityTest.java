/*
 * Robolectric checks of the alert hub and the alarm editor against the fake band from
 * BandTestBase. The first test connects the stored band, toggles the alarm switch, opens each
 * linked screen, then destroys the hub and checks the stored alarm and the one command written.
 * The second test keeps a hub alive while an editor picks a time and interval and is destroyed. It
 * then reads the saved alarm and the hub's updated label, with no band connected.
 */
package com.ixdevia.iwan2.module.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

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

/** The alert hub: its alarm switch, the screens it opens, and the alarm editor it hears from. */
@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest extends BandTestBase {

	@Test
	public void switchShowsTheAlarmAndRowsOpenTheirScreens() throws Exception {
		connectStoredBand();
		ActivityController<AlertActivity> controller = Robolectric.buildActivity(AlertActivity.class).setup();
		AlertActivity hub = controller.get();
		// With the alarm off, the on view is gone; checking the box swaps to the on view and hides
		// the off view as INVISIBLE.
		assertEquals(View.GONE, hub.switchOnView.getVisibility());
		hub.alarmCheckBox.setChecked(true);
		assertEquals(View.VISIBLE, hub.switchOnView.getVisibility());
		assertEquals(View.INVISIBLE, hub.switchOffView.getVisibility());

		// Rows and screens are parallel arrays: the row at each index must start the screen at the
		// same index.
		int[] rows = {R.id.layout_alarm_on, R.id.rl_long_sit, R.id.rl_app_msg};
		Class<?>[] screens = {AlarmActivity.class, LongSitActivity.class, AppMsgManageActivity.class};
		for (int i = 0; i < rows.length; i++) {
			hub.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
		// The save happens as the screen goes away; idle(1) lets the band write complete before
		// the checks.
		controller.pause().stop().destroy();
		idle(1);
		// The switch was turned on without editing, so the saved alarm keeps its 0700 time and 00
		// interval and ends in 1.
		assertEquals("0700,00,1", new SettingSync(context, helper).getAlarm());
		// Exactly one AT+ALARM command with that value reached the band.
		assertEquals(1, band.written("AT+ALARM=0700,00,1").size());
	}

	@Test
	public void alarmEditorSavesAndTheHubShowsTheNewTime() throws Exception {
		// The hub is built first and kept alive so that it can hear the editor's save.
		ActivityController<AlertActivity> hub = Robolectric.buildActivity(AlertActivity.class).setup();
		ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class).setup();
		AlarmActivity alarm = controller.get();
		alarm.findViewById(R.id.tv_alarm_time_set).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.time)).setCurrentItem(6);
		((WheelView) dialog.findViewById(R.id.sit_mins)).setCurrentItem(45);
		dialog.findViewById(R.id.dialog_sure).performClick();
		alarm.findViewById(R.id.tv_alarm_interval_set).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.time)).setCurrentItem(2);
		dialog.findViewById(R.id.dialog_sure).performClick();
		// The editor's label adds the smart prefix to the picked time.
		assertEquals(alarm.getString(R.string.alarm_smart) + " 06:45", alarm.timeView.getText().toString());
		controller.pause().stop().destroy();
		idle(1);

		// The switch was never turned on here, so the saved alarm ends in 0.
		assertEquals("0645,20,0", new SettingSync(context, helper).getAlarm());
		// The hub's label changes without the hub being rebuilt, so it received the editor's save.
		assertEquals("06:45", hub.get().alarmTimeView.getText().toString());
		// no band is connected, so nothing was written
		assertEquals(0, band.written("AT+ALARM").size());
		hub.pause().stop().destroy();
	}
}
