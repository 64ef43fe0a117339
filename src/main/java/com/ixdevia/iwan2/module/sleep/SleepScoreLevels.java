/*
 * Maps a whole-number string to a sleep-level string resource: 0–5, 6–7 and 8–10 each have one,
 * and anything else gets the score label.
 */
package com.ixdevia.iwan2.module.sleep;

import com.ixdevia.fitband.R;

public class SleepScoreLevels {

	public static int getSleepLevelText(String time) {
		int mTime = Integer.parseInt(time);
		if (mTime >= 0 && mTime <= 5)
			return R.string.summary_sleep_level_3;
		else if (mTime >= 6 && mTime <= 7)
			return R.string.summary_sleep_level_2;
		else if (mTime >= 8 && mTime <= 10)
			return R.string.summary_sleep_level_1;
		else
			return R.string.SleepScoreLabel;
	}
}
