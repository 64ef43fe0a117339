/*
 * Consumes every touch by returning true, so views under the guarded layer never get it.
 */
package com.ixdevia.iwan2.common.app.widget;

import android.view.MotionEvent;
import android.view.View;

class MatteTouchListener implements View.OnTouchListener {

    final MatteLayer layer;

    MatteTouchListener(MatteLayer layer) {
        this.layer = layer;
    }

    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
