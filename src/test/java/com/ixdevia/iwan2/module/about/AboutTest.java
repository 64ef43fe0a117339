/*
 * Logs in, stores band versions through BtDevStore, builds AboutActivity and reads its two version
 * labels. The activity is rebuilt after a second save, so the screen reflects versions stored
 * before it is created.
 */
package com.ixdevia.iwan2.module.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.server.BtDevStore;
import com.ixdevia.iwan2.common.server.DbTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About shows the app version and the band's stored versions, dotted. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends DbTestBase {

	private String text(AboutActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheStoredVersions() throws Exception {
		login("u1");
		// From the assertion below, the first dot part of each version is shown digit by digit
		// with dots, for example 123.45.001 as 1.2.3 and 27.3.000 as 2.7.
		new BtDevStore(context, helper).saveVersions(null, "C0:11:22:33:44:55", "123.45.001", "27.3.000");
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Only the prefix is checked, since the app version depends on the build.
		assertTrue(text(activity, R.id.textView_appVersion).startsWith(activity.getString(R.string.Label_AppVersion) + " "));
		assertEquals(activity.getString(R.string.Label_FitBandVersion) + " 1.2.3\n" + activity.getString(R.string.Label_BTVersion) + " 2.7",
				text(activity, R.id.textView_bleVersion));

		// a core version of 9.9.9 hides the band line
		new BtDevStore(context, helper).saveVersions(null, "C0:11:22:33:44:55", "999.1.000", "27.3.000");
		// A new activity is needed because the labels are filled when the screen is created.
		activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(activity.getString(R.string.Label_BTVersion) + " 2.7", text(activity, R.id.textView_bleVersion));
	}
}
