/*
 * Menu action for the presentation row, listed only for a connected FITBANDF4 band; it opens the
 * start page in MediaWebActivity with the current user id as username, or with an empty value when
 * no user is loaded.
 */
package com.ixdevia.iwan2.module.menu;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;
import com.ixdevia.iwan2.module.web.MediaWebActivity;
import com.ixdevia.iwan2.module.web.WebActivity;

class PresentationClickListener implements MenuItemAction {
    final MenuFragment menuFragment;

    PresentationClickListener(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void onClick() {
        String name = menuFragment.user != null ? menuFragment.user.getId() : "";
        MediaWebActivity.start(menuFragment.getActivity(), WebActivity.buildUrl(menuFragment.getActivity(), "/fitbands/pres_start.html?username=" + name));
    }
}
