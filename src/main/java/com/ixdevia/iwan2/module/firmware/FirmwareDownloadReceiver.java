/*
 * Listens to download-service broadcasts for one request code, skips progress updates, and
 * unregisters itself on the first final state. A complete file whose MD5 matches the owner's hash,
 * or any complete file when no hash is set, is passed to UpgradeDialog.onFirmwareDownloaded. Any
 * other outcome deletes the file and shows a failure toast.
 */
package com.ixdevia.iwan2.module.firmware;

import android.content.Context;
import android.content.Intent;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.app.service.DownloadState;

import dolphin.tools.util.ToastUtil;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * 固件下载结果：校验MD5后交给UpgradeDialog，失败时提示。
 */
class FirmwareDownloadReceiver extends SafeReceiver {
	final UpgradeDialog owner;
	final Context context;
	final String requestCode;

	FirmwareDownloadReceiver(UpgradeDialog owner, Context context, String requestCode) {
		this.owner = owner;
		this.context = context;
		this.requestCode = requestCode;
	}

	@Override
	public void handleReceive(Context c, Intent intent) {
		// Other downloads use the same broadcast action, so a different request code is ignored.
		if (!requestCode.equals(intent.getStringExtra("PARAM_REQUEST_CODE"))) {
			return;
		}
		DownloadState state = (DownloadState) intent.getSerializableExtra("PARAM_CASE");
		if (state == DownloadState.progress) {
			return;
		}
		context.unregisterReceiver(this);
		File file = (File) intent.getSerializableExtra("PARAM_FILE");
		try {
			// An exception while hashing, or thrown from onFirmwareDownloaded, is caught and ends
			// in the failure toast without deleting the file.
			if (state == DownloadState.complete && file != null && (owner.md5 == null
					|| owner.md5.equalsIgnoreCase(DigestUtils.md5Hex(FileUtils.readFileToByteArray(file))))) {
				owner.onFirmwareDownloaded(context, file);
				return;
			}
			if (file != null) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ToastUtil.show(context, context.getString(R.string.MsgDownloadFail));
	}
}
