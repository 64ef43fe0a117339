/*
 * Window helpers that make the status bar translucent and tint it with a fixed color through
 * SystemBarTintManager, on API level 19 and above only.
 */
package com.ixdevia.iwan2.module.main;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class StatusBarUtil {

    public static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only this one flag bit is set or cleared; other window flags are kept, and setAttributes
        // applies the change.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * change status bar color
     *
     * @param activity
     */
    public static void applyStatusBarStyle(Activity activity) {

        // Older versions are left untouched because FLAG_TRANSLUCENT_STATUS exists from API level
        // 19. Translucency is enabled first so the tint drawn behind the status bar shows through.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(activity, true);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintColor(Color.parseColor("#FF6A00"));
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
        }
    }

}
