package com.ixdevia.iwan2.common.app.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;

/**
 * Adds nothing to NotificationFetcherService1; the annotations mark it as API 18 code for lint.
 */
@SuppressLint("NewApi")
@TargetApi(18)
public class NotificationFetcherService0 extends NotificationFetcherService1 {
}
