/*
 * Keeps BandUpFragment in step with its hands-up checkbox: it copies the checked state into
 * bandUpEnabled, which decides whether the direction dialog may open, and enables or disables
 * bandUpLayout to match.
 */
package com.ixdevia.iwan2.module.band;

import android.widget.CompoundButton;

import com.ixdevia.iwan2.module.AppUtils;

class BandUpCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BandUpFragment bandUpFragment;

    BandUpCheckListener(BandUpFragment bandUpFragment) {
        this.bandUpFragment = bandUpFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // This also runs when loadBandUpSetting calls setChecked and the state changes, because
        // initViews attaches the listener before loading, so the stored mode sets this flag on
        // load too.
        bandUpFragment.bandUpEnabled = isChecked;
        if (isChecked) {
            AppUtils.setViewGroupEnabled(
                    bandUpFragment.bandUpLayout, true);
        } else {
            AppUtils.setViewGroupEnabled(
                    bandUpFragment.bandUpLayout, false);
        }
    }
}
