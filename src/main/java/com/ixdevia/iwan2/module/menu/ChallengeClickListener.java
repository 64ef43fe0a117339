/*
 * Menu action for the challenge row, which is listed only for a connected FITBANDF4 band; it opens
 * the join page in WebActivity with the current user id as username, or with an empty value when
 * no user is loaded.
 */
package com.ixdevia.iwan2.module.menu;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;
import com.ixdevia.iwan2.module.web.WebActivity;

class ChallengeClickListener implements MenuItemAction {
    final MenuFragment menuFragment;

    ChallengeClickListener(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void onClick() {
        String name = menuFragment.user != null ? menuFragment.user.getId() : "";
        WebActivity.start(menuFragment.getActivity(), WebActivity.buildUrl(menuFragment.getActivity(), "/fitbands/clg_join.html?username=" + name));
    }
}
