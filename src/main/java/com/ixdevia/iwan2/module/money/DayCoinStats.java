/*
 * Loads and summarizes one calendar day's coin gains for the signed-in account. The constructor
 * only stores its inputs, and load() must run before the getters mean anything. Without an account
 * or a stored day, load() returns early, leaving no gain list, a zero earned total and the default
 * cap of 85.
 */
package com.ixdevia.iwan2.module.money;

import android.content.Context;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Gain;
import com.ixdevia.iwan2.common.server.Account;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.ixdevia.iwan2.common.server.DayManager;
import com.ixdevia.iwan2.common.server.GoldManager;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayCoinStats {
	private Context context;

	private DatabaseHelper dbHelper;

	private List<Gain> gains;

	public Date date;

	/**
	 * Daily cap, kept at 85 unless the loaded day carries its own max gain.
	 */
	private long maxCoins = 85;

	private long dayBonus;

	public DayCoinStats(Context context, DatabaseHelper dbHelper, Date date) {
		this.context = context;
		this.dbHelper = dbHelper;
		this.date = date;
	}

	public void load() throws SQLException {
		Account account = new AccountPrefs(context).loadAccount();

		if (account == null) {
			return;
		}

		DayManager dayManager = new DayManager(context, dbHelper);
		Day day = dayManager.findDay(null, this.date);

		if (day == null) {
			return;
		}

		// Gains for this day only, oldest first, which is the order the gain list shows its rows.
		gains = dbHelper.getGainDao().queryBuilder().orderBy("time", true).where().eq("day_id", day.getId()).query();
		dayBonus = new GoldManager(context, dbHelper).sumGain(day);

		if (day.getMaxGain() != null) {
			maxCoins = day.getMaxGain().intValue();
		}
	}

	// 赚取的金币数
	public long getDayBonus() {
		return dayBonus;
	}

	// 剩余可赚取的金币数
	public long getRemainingCoins() {
		long sum = 0;
		if (null != gains) {
			for (Gain gain : gains) {
				if (!"04".equals(gain.getTypeCode())) {
					sum += gain.getCount();
				}
			}
		}
		// Type "04" gains are not counted against the cap. Example: cap 85 with gains 01:30, 04:50
		// and 02:20 gives 85 - 50 = 35, and the result goes negative if the counted gains exceed
		// the cap.
		return maxCoins - sum;
	}

	// 类型码前两位低于"04"的gains总数
	public int countLowTypeGains() {
		int count = 0;

		if (null != gains) {
			for (Gain gain : gains) {
				// Type codes need at least two characters. The comparison is lexicographic, so
				// "01" to "03" count while "04" or "10" do not.
				String type = gain.getTypeCode().substring(0, 2);
				if (type.compareTo("04") < 0) {
					count++;
				}
			}
		}
		return count;
	}

	public List<Gain> getGains() {
		// Null until a successful load, otherwise a new list holding the same Gain objects.
		if (gains == null) {
			return null;
		}
		List<Gain> coins = new ArrayList<Gain>();
		for (Gain c : gains) {
			coins.add(c);
		}
		return coins;
	}

	public String getDateText() {
		return new SimpleDateFormat("yyyy-MM-dd E").format(date);
	}
}
