// Stand-in for the maker's download-end receiver under its other name (see DownloadListener).
package dolphin.tools.common.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dolphin.tools.common.listener.ConnectionListener;
import dolphin.tools.util.DownloadUtil;

import java.io.File;

public abstract class DownloadCallback extends ConnectionListener {

	public abstract void onDownloadFinished(Context context, long downloadId, File file);

	@Override
	protected IntentFilter getIntentFilter() {
		return new IntentFilter(DownloadUtil.ACTION_DOWNLOAD_FINISHED);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		onDownloadFinished(context, intent.getLongExtra("download_id", 0), DownloadListener.fileOf(intent));
	}
}
