package com.ixdevia.iwan2.module.menu;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;
import com.ixdevia.iwan2.module.web.WebActivity;

/**
 * Test entry, listed only for customer codes "10" and "11"; opens the test page under the
 * test109_url setting in WebActivity.
 */
class Test109ClickListener implements MenuItemAction {
    final MenuFragment menuFragment;

    Test109ClickListener(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void onClick() {
        WebActivity.start(menuFragment.getActivity(), menuFragment.getString(R.string.test109_url) + "/fitbands/test.html");
    }
}
