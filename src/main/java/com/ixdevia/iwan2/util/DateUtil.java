package com.ixdevia.iwan2.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for the day, week and duration texts.
 */
public class DateUtil {
	/** Cuts the calendar to midnight of its day. */
	public static void clearTime(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * The week that holds the calendar's date, moved by weeks: [0] is midnight of its first day (the
	 * default locale's first day of the week), [1] the last millisecond of its seventh day.
	 */
	public static Date[] getWeekRange(Calendar calendar, int weeks) {
		Calendar c = (Calendar) calendar.clone();
		c.add(Calendar.WEEK_OF_YEAR, weeks);
		clearTime(c);
		c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7));
		Date first = c.getTime();
		c.add(Calendar.DATE, 7);
		c.add(Calendar.MILLISECOND, -1);
		return new Date[]{first, c.getTime()};
	}

	/** Minutes as hours and minutes, e.g. 450 gives "07h30'". */
	public static String formatDuration(int minutes) {
		return String.format("%02dh%02d'", minutes / 60, minutes % 60);
	}
}
