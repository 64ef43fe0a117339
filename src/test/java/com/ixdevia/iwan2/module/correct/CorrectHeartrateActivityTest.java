/*
 * Robolectric check of heart-rate calibration: with the stored band connected, the button sends
 * AT+CALDC. The band's answer shows a dialog with the success message, and its positive button
 * finishes the screen.
 */
package com.ixdevia.iwan2.module.correct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.server.ble.BandTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Calibration: AT+CALDC goes to the band, its answer shows as a dialog whose button leaves the screen. */
@RunWith(RobolectricTestRunner.class)
public class CorrectHeartrateActivityTest extends BandTestBase {

	@Test
	public void bandAnswerShowsAndLeaves() throws Exception {
		connectStoredBand();
		ActivityController<CorrectHeartrateActivity> controller = Robolectric.buildActivity(CorrectHeartrateActivity.class)
				.setup();
		CorrectHeartrateActivity activity = controller.get();
		activity.findViewById(R.id.btn_calibration).performClick();
		// Lets the command go out and the fake band's answer come back before the checks.
		idle(1);

		assertEquals(1, band.written("AT+CALDC").size());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.band_correct_watch_success), shadowOf(dialog).getMessage().toString());
		// Tapping the dialog's positive button must finish the screen once the looper runs.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1);
		assertTrue(activity.isFinishing());
		// Runs the rest of the lifecycle so the screen is released before the next test.
		controller.pause().stop().destroy();
	}
}
