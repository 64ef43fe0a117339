// Stand-in for the maker's background task base: start() runs runTask off the UI thread.
package dolphin.tools.common.task;

import android.os.AsyncTask;

public class BaseTask extends AsyncTask<Void, Void, Void> {
	public void start() {
		execute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return runTask(params);
	}

	protected Void runTask(Void... args) {
		return null;
	}
}
