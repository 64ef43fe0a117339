/*
 * The calibrate button asks AtCommands.calibrate to start a calibration. The outcome is shown only
 * when a caller runs sendCalibrationResult, which sets the static calibrationSuccess flag and
 * broadcasts ACTION_CALIBRATION. CalibrationResultReceiver, registered while the view exists,
 * reads that flag and shows the result dialog. The back button and both dialog buttons leave
 * through the activity's back press.
 */
package com.ixdevia.iwan2.module.correct.calibration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;

public class HeartrateCalibrationFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Set in createView; goBack, registration and the receiver's dialogs rely on it, so they need
	 * the view to have been created first.
	 */
	Activity activity;
	AlertDialog dialog;

	private static final String ACTION_CALIBRATION = "fitbnad1."
			+ HeartrateCalibrationFragment.class.getName() + ".action";

	/**
	 * Shared by all instances and read by the receiver; it stays true unless a reported result is
	 * failure.
	 */
	static boolean calibrationSuccess = true;

	private SafeReceiver receiver = new CalibrationResultReceiver(this);

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(R.layout.correct_heartrate_fragment, null);
		
		view.findViewById(R.id.btn_back).setOnClickListener(this);
		view.findViewById(R.id.btn_calibration).setOnClickListener(this);

		IntentFilter filter = new IntentFilter(ACTION_CALIBRATION);
		// Registered with the view and unregistered in destroyView, so results arriving while
		// no view exists are not shown.
		activity.registerReceiver(receiver, filter);

		return view;
	}

	@Override
	protected void destroyView() {
		super.destroyView();

		if (null != receiver) {
			activity.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onClick(View v) {

		if (R.id.btn_back == v.getId()) {// 返回
			goBack();
		} else if (R.id.btn_calibration == v.getId()) {// 校准
			AtCommands.calibrate(activity);
		}
	}

	public void goBack() {
		activity.onBackPressed();
	}

	public static void sendCalibrationResult(Context context, boolean result) {
		Intent intent = new Intent(ACTION_CALIBRATION);
		// Set before sending, because the intent carries no extras and the receiver reads this
		// flag instead.
		calibrationSuccess = result;
		context.sendBroadcast(intent);
	}

}
