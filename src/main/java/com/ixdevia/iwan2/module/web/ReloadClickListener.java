/*
 * Click handler that asks the WebActivity to reload its content through the activity's reload
 * method.
 */
package com.ixdevia.iwan2.module.web;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final WebActivity activity;

    ReloadClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.reload();
    }
}
