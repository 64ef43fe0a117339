package com.ixdevia.iwan2.module.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.server.DbTestBase;
import com.ixdevia.iwan2.util.BandStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Settings lists its rows and each row opens its own screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends DbTestBase {

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		login("u1");
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.listView);

		List<String> expected = new ArrayList<String>();
		expected.add("MyPurposeActivity");
		expected.add("AlertActivity");
		if (BandStatus.isSupported(activity)) {
			expected.add("DataManageActivity");
		}
		expected.add("WebActivity");
		expected.add("AboutActivity");
		assertEquals(expected.size(), list.getAdapter().getCount());
		for (int i = 0; i < expected.size(); i++) {
			shadowOf(list).performItemClick(i);
			assertEquals(expected.get(i), shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName()
					.replaceAll(".*\\.", ""));
		}
		controller.pause().stop().destroy();
	}
}
