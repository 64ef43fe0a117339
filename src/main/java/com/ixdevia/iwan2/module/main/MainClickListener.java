package com.ixdevia.iwan2.module.main;

import android.view.View;

/**
 * <li><b>This clicking item will reload this homepage<b></li>
 */

class MainClickListener implements View.OnClickListener {
    final WebHomeFragment outerActivity;

    MainClickListener(final WebHomeFragment outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void onClick(View v) {
        outerActivity.loadHomePage();
    }
}
