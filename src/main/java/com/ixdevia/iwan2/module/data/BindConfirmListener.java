/*
 * Handles the YES button of the dialog that asks whether to replace the stored QQ account with a
 * different one. It closes the dialog, rebuilds a Tencent client from the new open id, token and
 * expiry, and hands that client to the activity, which saves the token and requests the QQ
 * profile.
 */
package com.ixdevia.iwan2.module.data;

import android.content.DialogInterface;

import com.tencent.tauth.Tencent;

class BindConfirmListener implements DialogInterface.OnClickListener {
    final DataManageActivity activity;
    final String openId;
    final String accessToken;
    final String expireTime;

    BindConfirmListener(final DataManageActivity activity, final String openId, final String accessToken, final String expireTime) {
        this.activity = activity;
        this.openId = openId;
        this.accessToken = accessToken;
        this.expireTime = expireTime;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        try {
            Tencent client = activity.qqStore.restoreTencent(openId, accessToken, expireTime);
            activity.fetchQqUserInfo(client, openId, accessToken, expireTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
