/*
 * Reloads the owner fragment's home page on every click of the view it is attached to, by calling
 * loadHomePage.
 */
package com.ixdevia.iwan2.module.main;

import android.view.View;

/**
 * <li><b>This clicking item will reload this homepage<b></li>
 */

class MainClickListener implements View.OnClickListener {
    final WebHomeFragment owner;

    MainClickListener(final WebHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadHomePage();
    }
}
