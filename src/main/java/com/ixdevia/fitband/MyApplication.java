package com.ixdevia.fitband;

import android.app.Application;

import org.xutils.x;

/**
 * The application; keeps its instance for code that has no context at hand.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// xUtils' task runner (x.task()) is there only after init.
		x.Ext.init(this);
	}
}
