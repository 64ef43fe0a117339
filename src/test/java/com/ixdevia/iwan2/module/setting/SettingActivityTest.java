/*
 * Opens the settings list on a phone with Bluetooth LE and clicks each row in turn. It checks the
 * row count and, by simple class name, which activity each click starts.
 */
package com.ixdevia.iwan2.module.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.server.DbTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** Settings lists its rows and each row opens its own screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends DbTestBase {

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		login("u1");
		// a phone with Bluetooth LE, so the data row shows
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.listView);

		// Row order matters: the i-th click must start the i-th name.
		List<String> expected = Arrays.asList("MyPurposeActivity", "AlertActivity", "DataManageActivity", "WebActivity",
				"AboutActivity");
		// The count check means an extra or missing row does not go unnoticed.
		assertEquals(expected.size(), list.getAdapter().getCount());
		for (int i = 0; i < expected.size(); i++) {
			shadowOf(list).performItemClick(i);
			// The short class name may start with a dot and a package path; everything up to the
			// last dot is removed.
			assertEquals(expected.get(i), shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName()
					.replaceAll(".*\\.", ""));
		}
		controller.pause().stop().destroy();
	}
}
