/*
 * Receives the result of the QQ login started from the data screen. On success it parses the login
 * reply, shows a success toast and requests the user profile with QqUserInfoCallback, which stores
 * the combined info. An error and a cancellation both show the failure toast.
 */
package com.ixdevia.iwan2.module.data;

import com.alibaba.fastjson.JSON;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.api.http.entity.response.QqLoginResponse;
import com.ixdevia.iwan2.common.server.ThirdBindQuery;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import dolphin.tools.util.ToastUtil;

class QqAuthCallback implements IUiListener {
    final DataManageActivity activity;
    final Tencent qqClient;
    final ThirdBindQuery accountStore;

    QqAuthCallback(DataManageActivity activity, final Tencent qqClient, final ThirdBindQuery accountStore) {
        this.activity = activity;
        this.qqClient = qqClient;
        this.accountStore = accountStore;
    }

    @Override
    public void onComplete(Object result) {
        QqLoginResponse loginResponse = JSON.parseObject(result.toString(), QqLoginResponse.class);
        ToastUtil.show(activity, activity.getString(R.string.MsgbindSuccess));
        // The profile request reuses the login client's token, and the parsed reply travels with
        // the request so the profile can be attached to it before saving.
        new UserInfo(activity.activity, qqClient.getQQToken()).getUserInfo(new QqUserInfoCallback(this, loginResponse));
    }

    @Override
    public void onError(UiError e) {
        ToastUtil.show(activity, activity.getString(R.string.MsgbindFail));
    }

    @Override
    public void onCancel() {
        ToastUtil.show(activity, activity.getString(R.string.MsgbindFail));
    }
}
