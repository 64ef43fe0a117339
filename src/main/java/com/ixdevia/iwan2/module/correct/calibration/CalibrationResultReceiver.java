/*
 * Turns a calibration broadcast into a result dialog. It reads the static
 * HeartrateCalibrationFragment.calibrationSuccess flag, builds a success or failure dialog on the
 * fragment's activity, stores it in fragment.dialog and shows it. Either dialog's button closes it
 * and leaves the screen.
 */
package com.ixdevia.iwan2.module.correct.calibration;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;

import java.sql.SQLException;

class CalibrationResultReceiver extends SafeReceiver {
	final HeartrateCalibrationFragment fragment;

	CalibrationResultReceiver(HeartrateCalibrationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleReceive(Context context, Intent intent)
			throws CloneNotSupportedException, SQLException {
		super.handleReceive(context, intent);
		
		// The result travels in a static flag, not in the intent. It is read here and then reset
		// to true, so a broadcast sent without sendCalibrationResult shows success.
		if (HeartrateCalibrationFragment.calibrationSuccess) {// 校准成功
			fragment.dialog = new AlertDialog.Builder(fragment.activity)
					.setMessage(R.string.band_correct_watch_success)
					.setPositiveButton(R.string.sure_str, new SuccessDialogListener(this))
					.create();
		} else {// 校准失败
			fragment.dialog = new AlertDialog.Builder(fragment.activity)
					.setMessage(R.string.band_correct_watch_failure)
					.setPositiveButton(R.string.sure_str, new FailureDialogListener(this))
					.create();
		}

		// 设置默认为校准成功
		HeartrateCalibrationFragment.calibrationSuccess = true;
		fragment.dialog.show();
	}
}
