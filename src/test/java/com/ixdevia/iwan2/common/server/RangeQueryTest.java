package com.ixdevia.iwan2.common.server;

import static org.junit.Assert.assertEquals;

import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Sleep;
import com.ixdevia.iwan2.common.db.entity.Sport2;
import com.ixdevia.iwan2.common.db.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** The raw range queries that match a pulled sleep or sport segment stay within the given day. */
@RunWith(RobolectricTestRunner.class)
public class RangeQueryTest extends DbTestBase {

	private static final long HOUR = 3600000L;

	@Test
	public void rangeQueriesKeepToTheDay() throws Exception {
		User user = login("u1");
		Day first = day(user, date(2015, 3, 1));
		Day second = day(user, date(2015, 3, 2));
		long t = date(2015, 3, 2).getTime();
		// both rows span two days around t, so the "contains the end" branch matches them in any
		// time zone; only the day tells them apart
		sleep(first, t - 24 * HOUR, t + 24 * HOUR);
		Sleep wanted = sleep(second, t - 24 * HOUR, t + 24 * HOUR);
		sport(first, t - 24 * HOUR, t + 24 * HOUR);
		Sport2 wantedSport = sport(second, t - 24 * HOUR, t + 24 * HOUR);

		Sleep found = new SleepUploader(context, helper).querySleepByRange(second, new Date(t - HOUR), new Date(t));
		assertEquals(wanted.getId(), found.getId());
		Sport2 foundSport = new SportSyncManager(context, helper).findSport(second, new Date(t - HOUR), new Date(t));
		assertEquals(wantedSport.getId(), foundSport.getId());
	}

	private Sleep sleep(Day day, long start, long end) throws Exception {
		Sleep sleep = new Sleep();
		sleep.setDay(day);
		sleep.setStartTime(new Date(start));
		sleep.setEndTime(new Date(end));
		helper.getSleepDao().create(sleep);
		return sleep;
	}

	private Sport2 sport(Day day, long start, long end) throws Exception {
		Sport2 sport = new Sport2();
		sport.setDay(day);
		sport.setStartTime(new Date(start));
		sport.setEndTime(new Date(end));
		helper.getSport2Dao().create(sport);
		return sport;
	}
}
