/*
 * Completes a bind started by fetchQqUserInfo. It reads the stored QQ info, attaches the returned
 * profile, saves the result as JSON, shows the nickname and routes onward before finishing the
 * activity. Errors and cancellations are ignored.
 */
package com.ixdevia.iwan2.module.data;

import com.alibaba.fastjson.JSON;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.api.http.entity.response.QqLoginResponse;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import dolphin.tools.util.HexUtil;
import dolphin.tools.util.TraceLog;
import dolphin.tools.util.ToastUtil;

class QqBindCallback implements IUiListener {
    final DataManageActivity activity;

    QqBindCallback(final DataManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object obj) {
        // Reads back what qqStore holds so that only the user info part is replaced before the
        // whole object is saved again as JSON.
        final QqLoginResponse loginResponse = activity.qqStore.getQqInfo();
        loginResponse.setUserInfo(JSON.parseObject(obj.toString(), QqLoginResponse.UserInfo.class));
        final String qqInfo = JSON.toJSONString(loginResponse);
        activity.qqStore.saveQqInfo(qqInfo);
        ToastUtil.show(activity.activity, activity.getString(R.string.MsgbindSuccess));
        TraceLog.log("QQ信息 " + qqInfo);
        String nickname = loginResponse.getUserInfo().getNickname();
        activity.qqNameView.setText(HexUtil.isEmpty(nickname) ? "" : nickname);
        activity.routeAfterLogin();
        activity.finish();
    }

    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onCancel() {
    }
}
