/*
 * Checks that UserManager takes the current user from the account saved by the latest login. It
 * also checks that BtDevManager and BtDevStore read and write a single band row per user, and it
 * runs BtDevStore's version parsing on several forms.
 */
package com.ixdevia.iwan2.common.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixdevia.iwan2.common.db.entity.BtDev;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The current user from the saved account, and the band row of that user. */
@RunWith(RobolectricTestRunner.class)
public class UserBandTest extends DbTestBase {

	@Test
	public void currentUserComesFromTheSavedAccount() throws Exception {
		UserManager users = new UserManager(context, helper);
		// With no saved account there is no current user; after two logins the later one, u2, is
		// current.
		assertNull(users.getCurrentUser());
		login("u1");
		login("u2");
		assertEquals("u2", users.getCurrentUser().getId());
		assertEquals("pw", new AccountPrefs(context).loadAccount().getPassword());
	}

	@Test
	public void bandMacAndVersionsShareTheUsersRow() throws Exception {
		login("u1");
		// saveDevice and saveVersions with the same mac end in one row holding both the mac and
		// the two versions.
		new BtDevManager(context, helper).saveDevice("AA:BB:CC:DD:EE:FF", true);
		BtDevStore store = new BtDevStore(context, helper);
		store.saveVersions(null, "AA:BB:CC:DD:EE:FF", "V1.23.005", "N2.7");
		BtDev dev = store.findDevice(null);
		assertEquals("V1.23.005", dev.getCoreVersion());
		assertEquals("N2.7", dev.getNordicVersion());
		assertEquals("AA:BB:CC:DD:EE:FF", new BtDevManager(context, helper).getMac());
		assertEquals(1, helper.getBtDevDao().countOf());
		// another user has no band yet
		login("u2");
		assertNull(new BtDevManager(context, helper).getMac());
	}

	@Test
	public void versionStringsAreParsed() {
		BtDevStore store = new BtDevStore(context, helper);
		// "V1.23.005" splits into name "V1", code 23 and suffix "005". Commas split the same way
		// as dots do. A bare "7" gives code 7 with suffix "000", and an empty string gives null.
		VersionInfo full = store.parseVersion("V1.23.005");
		assertEquals("V1", full.versionName);
		assertEquals(23, full.versionCode);
		assertEquals("005", full.versionSuffix);
		VersionInfo comma = store.parseVersion("V2,31,002");
		assertEquals(31, comma.versionCode);
		assertEquals("000", store.parseVersion("7").versionSuffix);
		assertEquals(7, store.parseVersion("7").versionCode);
		assertNull(store.parseVersion(""));
	}
}
