package com.test.bletest;

import android.app.Activity;

import com.ixdevia.iwan2.common.app.activity.BaseActivity;
import com.ixdevia.iwan2.common.app.fragment.AppKeyEventFragment;

/**
 * A band test screen (BleTestFragment, CommandTestFragment): the menu rows, the *Click actions,
 * work on its activity and start its device scan.
 */
public abstract class TestScreenFragment extends AppKeyEventFragment {
	/**
	 * The host activity, set when the screen is attached.
	 */
	public BaseActivity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	/**
	 * Scans for bands and lets the user pick one to connect.
	 */
	protected abstract void startScan();
}
