/*
 * Picks the home screen from the app_style string resource and launches it, either WebHomeActivity
 * or MainActivity. The Boolean argument selects between the plain launch and the launch with a
 * history flag.
 */
package com.ixdevia.iwan2.module.launch;

import android.content.Context;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.MainActivity;
import com.ixdevia.iwan2.module.main.WebHomeActivity;

public class StyleRouter {
    /**
     * Style "3" opens WebHomeActivity, and "1" or "2" open MainActivity. Any other style opens
     * nothing. A null loadHistory uses the plain launch without history.
     */
    public static void openMainForStyle(Context context, Boolean loadHistory) {
        String style = readAppStyle(context);
        if ("3".equals(style)) {
            if (loadHistory == null) {
                WebHomeActivity.launch(context);
            } else {
                WebHomeActivity.launchWithHistory(context, loadHistory.booleanValue());
            }
            return;
        }
        // Styles "1" and "2" share MainActivity. Any other value, including a missing match, falls
        // through with no launch.
        if ("2".equals(style) || "1".equals(style)) {
            if (loadHistory == null) {
                MainActivity.launch(context);
            } else {
                MainActivity.launchWithHistory(context, loadHistory.booleanValue());
            }
        }
    }

    /**
     * Reads the style through the context's resources, so it follows whichever resource set the
     * context resolves.
     */
    public static String readAppStyle(Context context) {
        return context.getString(R.string.app_style);
    }
}
