/*
 * Runs the base activity's content setup, then shows a new HeartrateCalibrationFragment in
 * layout_content as the heart-rate calibration screen.
 */
package com.ixdevia.iwan2.module.correct;

import android.os.Bundle;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.module.correct.calibration.HeartrateCalibrationFragment;

import java.io.IOException;

public class CorrectHeartrateActivity extends DatabaseActivity {
	
	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);

		// replace swaps out any fragment already in layout_content, so only one calibration
		// fragment is shown there.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.layout_content, new HeartrateCalibrationFragment())
		.commit();
	}
}
