/*
 * Stores three days around the Berlin switch to summer time, one of them with steps, a coin gain
 * and that gain's event text. It then opens the coin screen on the last day and checks its pager
 * and that day's page. The default time zone is a JVM-wide setting, so it is captured when the
 * test object is built and put back after each test. The user, days, dates, helper and context
 * come from DbTestBase.
 */
package com.ixdevia.iwan2.module.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Gain;
import com.ixdevia.iwan2.common.db.entity.GainEvent;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Sport;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.DbTestBase;
import com.ixdevia.iwan2.common.server.OtherManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;
import java.util.TimeZone;

/** The coin history pages through the stored days with their gains, totals and weekly marks. */
@RunWith(RobolectricTestRunner.class)
public class MoneyActivityTest extends DbTestBase {

	/**
	 * Read when the test instance is created, before the test body sets Berlin, so it holds the
	 * zone to return to.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		// Without this, Berlin would stay the default for every later test in the same JVM and
		// shift the dates those tests build.
		TimeZone.setDefault(zone);
	}

	@Test
	public void pagesCoverEveryDayAcrossADaylightSavingChange() throws Exception {
		// Summer time starts on 31 March 2024 in Berlin, so that day has 23 hours.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		User user = login("u1");
		// Three consecutive days, 30 March to 1 April; the pager must show exactly these three
		// pages even though 31 March is an hour short.
		day(user, date(2024, 3, 30));
		day(user, date(2024, 3, 31));
		Day last = day(user, date(2024, 4, 1));
		Sport sport = new Sport();
		sport.setDay(last);
		sport.setStepCount(10500);
		helper.getSportDao().create(sport);
		GainEvent event = new GainEvent();
		// The gain's event code below is this code, a colon, then 3000. The screen shows this
		// event's English text with S% replaced by that 3000, which gives the "Walked 3000 steps"
		// checked later.
		event.setCode("010100");
		event.setCnMsg("走路S%步");
		event.setEnMsg("Walked S% steps");
		helper.getGainEventDao().create(event);
		Gain gain = new Gain();
		gain.setDay(last);
		gain.setCount(20);
		gain.setTypeCode("01");
		gain.setEventCode("010100:3000");
		gain.setTime("08:00");
		helper.getGainDao().create(gain);
		// The running coin total, saved with no user; the page shows it as " 120 ", with a space
		// on each side.
		new OtherManager(context, helper).saveOther(null, Other.Type.currentGain, "120");

		Date selected = date(2024, 4, 1);
		// The selected date travels in the "key1" extra.
		ActivityController<MoneyActivity> controller = Robolectric.buildActivity(MoneyActivity.class,
				new Intent(context, MoneyActivity.class).putExtra("key1", selected)).setup();
		MoneyActivity activity = controller.get();
		// Runs the work the activity posted to the main thread, so the pages are filled in before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();

		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// Index 2 is the third and last page, the selected 1 April.
		assertEquals(2, pager.getCurrentItem());
		DayPageView page = null;
		// The pager's child views are not kept in page order, so the 1 April page is found by the
		// date its back button text starts with.
		for (int i = 0; i < pager.getChildCount(); i++) {
			DayPageView p = (DayPageView) pager.getChildAt(i);
			if (p.holder.backButton.getText().toString().startsWith("2024-04-01")) {
				page = p;
			}
		}
		// 20 is that day's single gain.
		assertEquals("20", page.holder.todayMoney.getText().toString());
		assertEquals(" 120 ", page.holder.allMoney.getText().toString());
		assertTrue(page.holder.listTips.getText().toString().contains("65"));
		assertEquals("Walked 3000 steps",
				((android.widget.TextView) page.holder.moneyList.getChildAt(0).findViewById(R.id.textView_2))
						.getText().toString());
		// the week runs from Sunday 31 March, so 1 April is its second mark
		assertFalse(page.holder.habitACheckBoxes[0].isChecked());
		assertTrue(page.holder.habitACheckBoxes[1].isChecked());
		controller.pause().stop().destroy();
	}
}
