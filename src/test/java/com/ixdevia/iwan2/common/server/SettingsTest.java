/*
 * Checks settings kept as Other rows, one per type, through three classes. A null user stands for
 * whoever is logged in, global rows belong to no user, an empty value deletes the row, and the
 * boolean passed on save becomes the row's sync flag. Row counts after each change show that
 * replacing never adds a row.
 */
package com.ixdevia.iwan2.common.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Other.Type;
import com.ixdevia.iwan2.common.db.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Key/value settings through OtherManager, SettingSync and AimSyncManager. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends DbTestBase {

	@Test
	public void otherManagerSavesReplacesAndReadsBack() throws Exception {
		login("u1");
		OtherManager manager = new OtherManager(context, helper);
		// The second save for the same type and user replaces the first, which the count of 1
		// shows.
		manager.saveOther(null, Type.handsUp, "1");
		manager.saveOther(null, Type.handsUp, "0");
		assertEquals("0", manager.findOther(null, Type.handsUp).getValue());
		assertEquals(1, helper.getOtherDao().countOf());
	}

	@Test
	public void globalRowsAreApartFromUserRows() throws Exception {
		User u1 = login("u1");
		OtherManager manager = new OtherManager(context, helper);
		manager.saveGlobalOther(Type.intelParam1, "400");
		manager.saveOther(u1, Type.currentGain, "12");
		// a global row belongs to no user, and one user's row is not another's
		assertNull(manager.findOther(u1, Type.intelParam1));
		assertEquals("400", manager.findOtherByType(Type.intelParam1).getValue());
		// Once u2 is logged in, a null user finds u2's rows, and u2 has none. u1's row is still
		// found by naming u1.
		login("u2");
		assertNull(manager.findOther(null, Type.currentGain));
		assertEquals("12", manager.findOther(u1, Type.currentGain).getValue());
	}

	@Test
	public void settingSyncClearsASettingOnEmptyValue() throws Exception {
		login("u1");
		SettingSync settings = new SettingSync(context, helper);
		settings.saveAlarm("07:00", true);
		settings.saveAlarm("07:30", true);
		assertEquals("07:30", settings.getAlarm());
		// The empty value deletes the row instead of storing "", which is why the count drops to
		// 0.
		settings.saveAlarm("", true);
		assertNull(settings.getAlarm());
		assertEquals(0, helper.getOtherDao().countOf());
	}

	@Test
	public void syncFlagFollowsEachSaveAndMarkSynced() throws Exception {
		login("u1");
		SettingSync settings = new SettingSync(context, helper);
		OtherManager manager = new OtherManager(context, helper);
		// false is stored as the row's sync flag, so the row starts out pending; markSynced then
		// sets it true.
		settings.saveSedentary("1,60", false);
		Other row = manager.findOther(null, Type.sedentary);
		assertFalse(row.getSync());
		settings.markSynced(row);
		assertTrue(manager.findOther(null, Type.sedentary).getSync());
		// a changed value is pending again
		settings.saveSedentary("1,90", false);
		assertFalse(manager.findOther(null, Type.sedentary).getSync());
	}

	@Test
	public void aimsAreSavedAndANullAimIsLeftAlone() throws Exception {
		login("u1");
		AimSyncManager aims = new AimSyncManager(context, helper);
		aims.saveAims("480", "8000", true);
		// A null sleep aim leaves "480" untouched, while the sport aim is replaced. That leaves
		// two rows, one for each aim, and true is stored as the sport aim's sync flag.
		aims.saveAims(null, "10000", true);
		assertEquals("480", aims.getSleepAim().getValue());
		assertEquals("10000", aims.getSportAim().getValue());
		assertTrue(aims.getSportAim().getSync());
		assertEquals(2, helper.getOtherDao().countOf());
	}
}
