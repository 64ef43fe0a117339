package com.ixdevia.fitband;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Robolectric uses this in place of MyApplication (its "Test" prefix) for every test: each test gets a new
 * database file, so the helper that an earlier test left open is forgotten before the app starts.
 */
public class TestMyApplication extends MyApplication {

	@Override
	public void onCreate() {
		OpenHelperManager.setHelper(null);
		super.onCreate();
	}
}
