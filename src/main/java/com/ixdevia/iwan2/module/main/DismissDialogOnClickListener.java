/*
 * Closes the owner fragment's summary dialog on any click, reaching the fragment through the
 * broadcast receiver that created this listener.
 */
package com.ixdevia.iwan2.module.main;

import android.view.View;

class DismissDialogOnClickListener implements View.OnClickListener {
    final MainBroadcastReceiver receiver;

    DismissDialogOnClickListener(final MainBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v) {
        receiver.owner.summaryWidget.dismiss();
    }
}
