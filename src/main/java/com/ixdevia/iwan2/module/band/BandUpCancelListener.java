/*
 * Click handler for the cancel button of the direction dialog that BandUpFragment builds; it only
 * dismisses the dialog, so bandUpMode and the text row keep their values.
 */
package com.ixdevia.iwan2.module.band;

import android.app.Dialog;
import android.view.View;

class BandUpCancelListener implements View.OnClickListener {
    final BandUpFragment bandUpFragment;
    final Dialog alertDialog;

    BandUpCancelListener(BandUpFragment bandUpFragment, Dialog alertDialog) {
        this.bandUpFragment = bandUpFragment;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        alertDialog.dismiss();
    }
}
