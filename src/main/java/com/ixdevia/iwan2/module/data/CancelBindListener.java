package com.ixdevia.iwan2.module.data;

import android.content.DialogInterface;

/**
 * NO handler of the rebind prompt. The stored QQ binding stays; the screen routes on as for the
 * same openid, so the prompt does not come back on the next resume.
 */
class CancelBindListener implements DialogInterface.OnClickListener {
    final DataManageActivity activity;

    CancelBindListener(final DataManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.routeAfterLogin();
    }
}
