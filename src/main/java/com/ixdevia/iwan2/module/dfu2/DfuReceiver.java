/*
 * Relays ACTION_DFU broadcasts into the DfuActivity that owns it. It reads the DfuState from
 * PARAM_KEY_1 and an int from PARAM_KEY_2 (defaulting to 0). Start and progress swap the spinner
 * for the bar before updating it. Success and failure become updateProgress calls. A battery check
 * either ends the screen with a low-power toast or sends the upgrade command through AncsCommands.
 */
package com.ixdevia.iwan2.module.dfu2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.common.api.ble.AncsCommands;

class DfuReceiver extends SafeReceiver {

	final DfuActivity activity;

	DfuReceiver(DfuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleReceive(final Context context, final Intent parcel) {
		final String action = parcel.getAction();
		if (DfuActivity.ACTION_DFU.equals(action)) {
			// The state extra must be present: switching on a null enum throws
			// NullPointerException.
			DfuState state = (DfuState) parcel.getSerializableExtra("PARAM_KEY_1");
			int progress = parcel.getIntExtra("PARAM_KEY_2", 0);
			DebugLog.log("DFU2 progress=" + progress + ",state=" + state + ",BaseBroadcastReceiver");
			switch (state) {
			case start:
				activity.progressBar.setVisibility(View.VISIBLE);
				activity.progressText.setVisibility(View.VISIBLE);
				activity.spinnerBar.setVisibility(View.GONE);
				activity.updateProgress(-2, false);
				break;
			case progress:
				activity.progressBar.setVisibility(View.VISIBLE);
				activity.progressText.setVisibility(View.VISIBLE);
				activity.spinnerBar.setVisibility(View.GONE);
				activity.updateProgress(progress, false);
				break;
			case success:
				// isError is passed as true, but the -6 case never reads it.
				activity.updateProgress(-6, true);
				break;
			case failure:
				activity.updateProgress(progress, true);
				break;
			case checkBattery:
				// Battery 1 or less stops with the low-power toast; 2 or more sends the upgrade
				// command.
				if (progress <= 1) {
					activity.showToastAndFinish(activity.getString(R.string.Tips_noenoughpower));
				}else{
					AncsCommands.sendUpgrade(activity.getBaseContext());
				}
				break;
			}
		}
	}

}
