/*
 * Reuses WebActivity unchanged and adds only a launcher, which passes the message id as the extra
 * "PARAM_01" for the inherited code to read.
 */
package com.ixdevia.iwan2.module.activity;

import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.module.web.WebActivity;

public class ActivityActivity extends WebActivity {
    public static void start(Context context, String messageId) {
        Intent intent = new Intent(context, ActivityActivity.class);
        intent.putExtra("PARAM_01", messageId);
        context.startActivity(intent);
    }
}
