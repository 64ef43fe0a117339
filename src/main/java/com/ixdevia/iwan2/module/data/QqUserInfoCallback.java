/*
 * Finishes a fresh QQ login: it attaches the returned profile to the login reply parsed by
 * QqAuthCallback, saves the result as JSON through that callback's store, and shows the nickname
 * on the data screen, blank when empty.
 */
package com.ixdevia.iwan2.module.data;

import com.alibaba.fastjson.JSON;
import com.ixdevia.iwan2.common.api.http.entity.response.QqLoginResponse;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import dolphin.tools.util.HexUtil;
import dolphin.tools.util.TraceLog;

class QqUserInfoCallback implements IUiListener {
    final QqAuthCallback parent;
    final QqLoginResponse response;

    QqUserInfoCallback(final QqAuthCallback parent, final QqLoginResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void onComplete(Object result) {
        response.setUserInfo(JSON.parseObject(result.toString(), QqLoginResponse.UserInfo.class));
        String qqInfo = JSON.toJSONString(response);
        parent.accountStore.saveQqInfo(qqInfo);
        TraceLog.log("QQ信息 " + qqInfo);
        final String nickname = response.getUserInfo().getNickname();
        // Unlike QqBindCallback, it neither routes onward nor finishes, so the user stays on the
        // data screen.
        parent.activity.qqNameView.setText(HexUtil.isEmpty(nickname) ? "" : nickname);
    }

    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onCancel() {
    }
}
