/*
 * Confirm-button handler for the direction wheel dialog: it closes the dialog and writes the
 * chosen direction into BandUpFragment's bandUpMode and text row, which onPause later reads to
 * decide what to save.
 */
package com.ixdevia.iwan2.module.band;

import android.app.Dialog;
import android.view.View;

import com.ixdevia.fitband.R;
import com.ixdevia.wheel.widget.WheelView;

class BandUpSureListener implements View.OnClickListener {
    final BandUpFragment bandUpFragment;
    final Dialog alertDialog;
    final WheelView wheel;

    BandUpSureListener(BandUpFragment bandUpFragment, Dialog alertDialog, WheelView wheel) {
        this.bandUpFragment = bandUpFragment;
        this.alertDialog = alertDialog;
        this.wheel = wheel;
    }

    @Override
    public void onClick(View v) {
        alertDialog.dismiss();
        // Index 0 sets mode "2" with the left text, and every other index sets "3" with the right
        // text; this matches how showBandUpDialog positions the wheel.
        if (wheel.getCurrentItem() == 0) {
            bandUpFragment.bandUpMode = "2";
            bandUpFragment.bandUpText.setText(bandUpFragment.getString(R.string.band_up_left));
        } else {
            bandUpFragment.bandUpMode = "3";
            bandUpFragment.bandUpText.setText(bandUpFragment.getString(R.string.band_up_right));
        }
    }
}
