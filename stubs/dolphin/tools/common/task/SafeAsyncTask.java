// Stand-in for the maker's AsyncTask base: start() runs runInBackground, then onPostExecuteResult on the UI thread.
package dolphin.tools.common.task;

import android.os.AsyncTask;

public class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	@SafeVarargs
	public final void start(Params... params) {
		execute(params);
	}

	@Override
	protected Result doInBackground(Params... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Result result) {
		onPostExecuteResult(result);
	}

	protected Result runInBackground(Params... params) {
		return null;
	}

	protected void onPostExecuteResult(Result result) {
	}
}
