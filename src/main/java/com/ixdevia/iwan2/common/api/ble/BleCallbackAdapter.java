/*
 * BleCallback whose three methods do nothing, so a subclass overrides only the hooks it needs.
 */
package com.ixdevia.iwan2.common.api.ble;

import com.ixdevia.iwan2.common.server.ble.PriorityRequest;

import java.io.Serializable;

/**
 * Ble 请求成功、失败回调接口适配器
 */
public class BleCallbackAdapter implements BleCallback, Serializable {

    @Override
    public void onPrepare(PriorityRequest data) {
    }

    @Override
    public void onComplete(PriorityRequest data) {
    }

    @Override
    public void onError(PriorityRequest data) {
    }
}
