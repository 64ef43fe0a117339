/*
 * Stores a Day under New York time, then reads the raw column with a SQL query to see the number
 * actually written. It reads the same row back through the DAO to check the round trip, and saves
 * an empty Sleep to check that an unset date column comes back null.
 */
package com.ixdevia.iwan2.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Sleep;
import com.ixdevia.iwan2.common.server.DbTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest extends DbTestBase {

	@Test
	public void datesAreStoredWithoutTheDstAmountAndNullStaysNull() throws Exception {
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			Date date = date(2015, 7, 1);
			day(null, date);
			String stored = helper.getDayDao().queryRaw("select date from " + Day.TABLE).getFirstResult()[0];
			// July 1, 2015 falls in New York daylight saving time, so the stored value is the
			// date's millis minus 3600000, one hour; the DAO read adds the hour back and gives the
			// same Date.
			assertEquals(date.getTime() - 3600000L, Long.parseLong(stored));
			assertEquals(date, helper.getDayDao().queryForAll().get(0).getDate());
			// an unset time stays unset
			helper.getSleepDao().create(new Sleep());
			assertNull(helper.getSleepDao().queryForAll().get(0).getEndTime());
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
