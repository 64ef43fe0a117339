package com.ixdevia.fitband;

import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Robolectric uses this in place of MyApplication (its "Test" prefix) for every test: each test gets a new
 * database file, so the helper that an earlier test left open is forgotten before the app starts. The app's
 * HTTP requests run on a pool of this test's own, stopped when the test ends: an answer that came later would
 * reach the next test while Robolectric is still setting it up.
 */
public class TestMyApplication extends MyApplication {

	private final ThreadPoolExecutor requests = (ThreadPoolExecutor) Executors.newCachedThreadPool();

	@Override
	public void onCreate() {
		OpenHelperManager.setHelper(null);
		try {
			Field client = HttpClient.class.getDeclaredField("client");
			client.setAccessible(true);
			((AsyncHttpClient) client.get(null)).setThreadPool(requests);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		requests.shutdownNow();
		super.onTerminate();
	}
}
