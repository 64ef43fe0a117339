/*
 * Handler callback that returns false for every message, so the Handler's own handleMessage still
 * receives each one.
 */
package com.ixdevia.iwan2.module.web;

import android.os.Message;

class WebMessageCallback implements android.os.Handler.Callback {

    final WebActivity activity;

    WebMessageCallback(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // no message is handled here
        return false;
    }
}
