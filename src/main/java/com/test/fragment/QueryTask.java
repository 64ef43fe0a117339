package com.test.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.ixdevia.fitband.android.commons.trace.TraceLog;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

/**
 * Counts the sport records the band delivered, as stored, and shows the count.
 */
class QueryTask extends AsyncTask<Void, Void, String> {
	final TestOrignFragment owner;
	final Context context;

	/**
	 * Both contexts are the screen's activity; the first opens the database.
	 */
	QueryTask(TestOrignFragment owner, Context context, Context activity) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		DatabaseHelper helper = DatabaseHelper.getHelper(context);
		try {
			return "Orign Data: " + helper.getSportDao().countOf();
		} catch (SQLException e) {
			return "Orign Data: " + e;
		} finally {
			OpenHelperManager.releaseHelper();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		TraceLog.write(TraceLog.getDefault(), result);
		owner.toastor.showToast(result);
	}
}
