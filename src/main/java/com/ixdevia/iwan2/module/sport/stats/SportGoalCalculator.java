/*
 * Computes step goals and estimates distance and calories from a step count and the user's height
 * and weight. The constructor reads the current user's stored step aim and derives the goal
 * distance and calories from it. The static methods apply the same formulas to any step count. A
 * height of 0 is replaced by 100 and a weight of 0 by 25.
 */
package com.ixdevia.iwan2.module.sport.stats;

import android.content.Context;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Other.Type;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.UserManager;

import java.sql.SQLException;

public class SportGoalCalculator {

	private int stepTarget;
	private int defaultSteps;
	private float distance;
	private float calories;

	public int getStepTarget() {
		return stepTarget;
	}

	public int getDefaultSteps() {
		return defaultSteps;
	}

	public int getCalories() {
		return (int) calories;
	}

	public int getDistance() {
		return (int) distance;
	}

	/**
	 * If there is no current user, every field stays 0.
	 */
	public SportGoalCalculator(Context context, DatabaseHelper mDbHelper) throws SQLException {

		User user = new UserManager(context, mDbHelper).getCurrentUser();
		if (user != null) {
			defaultSteps = 6000;
			Other sportGoal = new OtherManager(context, mDbHelper).findOther(
					user, Type.sportAim);
			// A missing aim or the value "0" falls back to 10000 steps; any other value must parse
			// as an integer or NumberFormatException is thrown.
			if (sportGoal == null || "0".equals(sportGoal.getValue()))
				stepTarget = 10000;
			else
				stepTarget = Integer.valueOf(sportGoal.getValue());

			int height = Integer.valueOf(user.getHeight());
			if (height == 0)
				height = 100;
			distance = calculateDistance(stepTarget, height);
			double weight = Double.valueOf(user.getWeight());
			if (weight == 0)
				weight = 25;
			calories = calculateCalories(weight, distance);

		}
	}

	public static int calculateRoundedCalories(double weight, int height,
			int stepCount) {
		if (weight == 0)
			weight = 25;
		return Math.round(calculateCalories(weight,
				calculateDistance(stepCount, height == 0 ? 100 : height)));
	}

	public static float calculateDistanceForUser(long stepCount, User user) {
		int height = Integer.valueOf(user.getHeight());
		if (height == 0)
			height = 100;
		return calculateDistance(stepCount, height);
	}

	public static float calculateCaloriesForUser(float distance, User user) {
		double weight = Double.valueOf(user.getWeight());
		if (weight == 0)
			weight = 25;
		return calculateCalories(weight, distance);
	}

	/**
	 * Each step counts as height / 3 / 100, so height 170 and 1000 steps give about 566.67.
	 */
	public static float calculateDistance(long stepCount, int height) {
		return (float) (height / 3.0 / 100.0 * stepCount);
	}

	/**
	 * Linear in weight and distance: weight 60 and distance 566.67 give about 53.2; callers cast
	 * or round the float.
	 */
	public static float calculateCalories(double weight, float distance) {
		return (float) (2.21 * weight * 0.708 * distance / 1000);
	}

}
