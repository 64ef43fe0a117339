/*
 * Menu action for the band management row, which is listed whether or not a band is connected; it
 * opens BandManageActivity from the fragment's host activity.
 */
package com.ixdevia.iwan2.module.menu;

import com.ixdevia.iwan2.module.band.BandManageActivity;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

class BandManageClickListener implements MenuItemAction {
    final MenuFragment menuFragment;

    BandManageClickListener(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void onClick() {
        BandManageActivity.launch(menuFragment.getActivity());
    }
}
