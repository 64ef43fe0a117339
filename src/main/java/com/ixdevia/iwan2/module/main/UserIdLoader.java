/*
 * Reads the current user's id off the main thread. Then, on the main thread, it builds the home
 * page URL with that id and has WebHomeFragment load it. doInBackground and onPostExecute only
 * delegate to loadUserId and onUserIdLoaded.
 */
package com.ixdevia.iwan2.module.main;

import android.os.AsyncTask;

import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.UserManager;
import com.ixdevia.iwan2.module.web.WebActivity;
import com.ixdevia.iwan2.util.BandStatus;


class UserIdLoader extends AsyncTask<Void, Void, String> {
	final WebHomeFragment owner;

	UserIdLoader(WebHomeFragment owner) {
		this.owner = owner;
	}

	protected String loadUserId(Void... any) {
		WebHomeActivity activity = (WebHomeActivity) this.owner.getActivity();

		User user = null;
		// A RuntimeException while reading the user is logged and yields the empty id, so the page
		// still loads.
		try {
			UserManager manager = new UserManager(activity, activity.getDatabaseHelper());
			user = manager.getCurrentUser();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Without a user, the query ends in "username=" with nothing after it.
		return user != null ? user.getId() : "";
	}

	protected void onUserIdLoaded(String userId) {
		// For id "42" in a non-Chinese locale, "/fitbands/en/home.html?username=42" is passed to
		// WebActivity.buildUrl. Chinese locales drop "/en".
		this.owner.url = WebActivity.buildUrl(
				this.owner.activity,
				"/fitbands" + (BandStatus.isChinese(this.owner.activity) ? "" : "/en")
						+ "/home.html?username=" + userId);
		this.owner.loadHomePage();
	}

	@Override
	protected String doInBackground(Void... any) {
		return loadUserId(any);
	}

	@Override
	protected void onPostExecute(String userId) {
		// onPostExecute runs on the main thread, so loadHomePage may touch the WebView here.
		onUserIdLoaded(userId);
		super.onPostExecute(userId);
	}
}
