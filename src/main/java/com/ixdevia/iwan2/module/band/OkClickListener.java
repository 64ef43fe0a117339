/*
 * Positive button of the replace-device dialog. It dismisses the dialog and calls startConnect,
 * which shows the connecting state and searches for a new band.
 */
package com.ixdevia.iwan2.module.band;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
    final BandConnectFragment fragment;

    OkClickListener(BandConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.startConnect();
    }
}
