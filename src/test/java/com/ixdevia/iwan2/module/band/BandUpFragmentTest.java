/*
 * Robolectric check of the raise-to-wake fragment inside SettingActivity: the fragment is
 * committed into the host's content container and shows the left wrist by default. A wheel dialog
 * picks another wrist, and destroying the host stores the choice and writes AT+HANDSUP to the
 * connected fake band.
 */
package com.ixdevia.iwan2.module.band;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.ble.BandTestBase;
import com.ixdevia.iwan2.module.setting.SettingActivity;
import com.ixdevia.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Raise-to-wake, started in a host screen: the picked wrist is stored and written to the band on pause. */
@RunWith(RobolectricTestRunner.class)
public class BandUpFragmentTest extends BandTestBase {

	@Test
	public void savesThePickedWrist() throws Exception {
		connectStoredBand();
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		BandUpFragment fragment = new BandUpFragment();
		controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, fragment).commit();
		// Runs the commit now so the fragment's views exist before bandUpText is read.
		controller.get().getSupportFragmentManager().executePendingTransactions();
		assertEquals(fragment.getString(R.string.band_up_left), fragment.bandUpText.getText().toString());

		fragment.bandUpText.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.time)).setCurrentItem(1);
		dialog.findViewById(R.id.dialog_sure).performClick();
		controller.pause().stop().destroy();
		idle(1);

		// The setting is looked up with a null user.
		assertEquals("3", new OtherManager(context, helper).findOther(null, Other.Type.handsUp).getValue());
		assertEquals(1, band.written("AT+HANDSUP=3").size());
	}
}
