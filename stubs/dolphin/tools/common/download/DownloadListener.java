// Stand-in for the maker's download-end receiver: reports each DownloadUtil download with its file, or null on failure.
package dolphin.tools.common.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dolphin.tools.common.receiver.BroadcastHelper;
import dolphin.tools.util.DownloadUtil;

import java.io.File;

public abstract class DownloadListener extends BroadcastHelper {

	public abstract void onDownloadComplete(Context context, long downloadId, File file);

	@Override
	protected IntentFilter getIntentFilter() {
		return new IntentFilter(DownloadUtil.ACTION_DOWNLOAD_FINISHED);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		onDownloadComplete(context, intent.getLongExtra("download_id", 0), fileOf(intent));
	}

	static File fileOf(Intent intent) {
		String path = intent.getStringExtra("download_file");
		return path == null ? null : new File(path);
	}
}
