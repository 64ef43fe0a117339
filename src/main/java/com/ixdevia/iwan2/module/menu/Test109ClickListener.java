package com.ixdevia.iwan2.module.menu;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;
import com.ixdevia.iwan2.module.web.WebActivity;

/**
 * Test entry, listed only for customer codes "10" and "11"; opens a fixed test page in
 * WebActivity.
 */
class Test109ClickListener implements MenuItemAction {
    final MenuFragment menuFragment;

    Test109ClickListener(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void onClick() {
        WebActivity.start(menuFragment.getActivity(), "http://203.0.113.109:4411/fitbands/test.html");
    }
}
