/*
 * Three hooks that receive the PriorityRequest; BleSender calls onPrepare before queueing and
 * onComplete after it.
 */
package com.ixdevia.iwan2.common.api.ble;

import com.ixdevia.iwan2.common.server.ble.PriorityRequest;

import java.io.Serializable;

/**
 * Ble 请求成功、失败回调接口
 */
public interface BleCallback extends Serializable {

    void onPrepare(PriorityRequest data);

    void onComplete(PriorityRequest data);

    void onError(PriorityRequest data);

}
