/*
 * Menu action for the activity row, listed only while a band is connected; it opens the social
 * page in ActivityActivity with the current user's id as the username parameter.
 */
package com.ixdevia.iwan2.module.menu;

import com.ixdevia.iwan2.module.activity.ActivityActivity;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;
import com.ixdevia.iwan2.module.web.WebActivity;

class ActivityClickListener implements MenuItemAction {
    final MenuFragment menuFragment;

    ActivityClickListener(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void onClick() {
        // When no user is loaded, the query ends in an empty "username=".
        String name = menuFragment.user != null ? menuFragment.user.getId() : "";
        ActivityActivity.start(menuFragment.getActivity(), WebActivity.buildUrl(menuFragment.getActivity(), "/social/index.html?username=" + name));
    }
}
