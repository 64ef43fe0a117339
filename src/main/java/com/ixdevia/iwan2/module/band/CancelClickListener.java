/*
 * Negative button of the replace-device dialog. It only dismisses the dialog, so the stored band
 * stays and no connect starts.
 */
package com.ixdevia.iwan2.module.band;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final BandConnectFragment fragment;

    CancelClickListener(BandConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
