/*
 * Checks how the app reacts to a time zone change broadcast. A new zone with the same rules keeps
 * everything, while one with other rules deletes the user rows and turns auto login off, and the
 * contacts table stays. Data is stored under a known starting zone first. The default zone and the
 * helper are restored in finally.
 */
package com.ixdevia.iwan2.common.app.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Contacts;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimezoneReceiverTest {

	/**
	 * The default zone is set before broadcasting so the receiver reads the new zone, and the
	 * looper is idled so the receiver has finished before the caller asserts.
	 */
	private void changeZone(Context context, String id) {
		TimeZone.setDefault(TimeZone.getTimeZone(id));
		context.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aZoneWithOtherRulesWipesTheDataAndEndsAutoLogin() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TimeZone original = TimeZone.getDefault();
		DatabaseHelper helper = DatabaseHelper.getHelper(context);
		try {
			// Fixing the zone before any data is stored gives both changes below a known starting
			// point, whatever zone the machine runs in.
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
			AccountPrefs prefs = new AccountPrefs(context);
			prefs.saveCredentials("u1", "x");
			prefs.setAutoLogin(true);
			User user = new User();
			user.setId("u1");
			helper.getUserDao().create(user);
			Contacts contacts = new Contacts();
			contacts.setPhoneNumber("10086");
			helper.getContactsDao().create(contacts);

			// the same rules under another name keep everything
			changeZone(context, "Asia/Chongqing");
			assertEquals(1, helper.getUserDao().countOf());
			assertTrue(prefs.isAutoLogin());

			changeZone(context, "America/New_York");
			assertEquals(0, helper.getUserDao().countOf());
			assertFalse(prefs.isAutoLogin());
			// the phone book copy is not user data
			assertEquals(1, helper.getContactsDao().countOf());
		} finally {
			// The default zone is JVM-wide, so leaving New York in place would change date
			// handling in later tests.
			TimeZone.setDefault(original);
			OpenHelperManager.releaseHelper();
		}
	}
}
