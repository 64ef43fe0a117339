/*
 * Robolectric checks of the app-forwarding list, with AsyncTask execution taken over through
 * ShadowPausedAsyncTask. The first test installs a fake package and runs tasks inline, then turns
 * the master switch on and taps the app's row. It checks the stored toggle and reminder through
 * OtherManager and PushRemindManager. The second test holds the list load back, runs it by hand,
 * and destroys the screen before its result is delivered on the main looper.
 */
package com.ixdevia.iwan2.module.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.DbTestBase;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.PushRemindManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The app list: the master switch shows it, and a tap toggles one app's forwarding. */
@RunWith(RobolectricTestRunner.class)
public class AppMsgManageActivityTest extends DbTestBase {

	@Test
	public void tapTogglesAnApp() throws Exception {
		User user = login("u1");
		// A fake installed package with a label, so the list has a row for it.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = wechat.packageName;
		wechat.applicationInfo.nonLocalizedLabel = "WeChat";
		shadowOf(context.getPackageManager()).installPackage(wechat);
		// Runs each AsyncTask's background work at once on the calling thread. Results are still
		// posted to the main looper, which is why the looper is idled after each step.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		ActivityController<AppMsgManageActivity> controller = Robolectric.buildActivity(AppMsgManageActivity.class)
				.setup();
		AppMsgManageActivity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		CheckBox master = (CheckBox) activity.findViewById(R.id.checkbox_toggle);
		master.setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_1).getVisibility());
		// Turning the master switch on stores "1" as the user's notification toggle and shows the
		// list's layout.
		assertEquals("1", new OtherManager(context, helper).findOther(user, Other.Type.notificationToggle).getValue());

		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Builds row 0 directly from the adapter with no recycled view, so its toggle can be
		// clicked without a layout pass.
		View row = list.getAdapter().getView(0, null, list);
		CheckBox toggle = (CheckBox) row.findViewById(R.id.checkBox_toggle);
		toggle.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new PushRemindManager(context, helper).findRemind(user, "com.tencent.mm").getToggle());
		controller.pause().stop().destroy();
	}

	@Test
	public void leavingWhileTheListLoadsDoesNotCrash() throws Exception {
		login("u1");
		List<Runnable> background = new ArrayList<Runnable>();
		// Background work is only collected here, so nothing loads until the loop below runs it.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		ActivityController<AppMsgManageActivity> controller = Robolectric.buildActivity(AppMsgManageActivity.class)
				.setup();
		// the list is built, and its delivery waits on the main looper while the user leaves
		for (Runnable load : new ArrayList<Runnable>(background)) {
			load.run();
		}
		controller.pause().stop().destroy();
		// Idling now delivers the loaded list to a destroyed screen; the test passes as long as
		// nothing throws.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
