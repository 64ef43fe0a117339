/*
 * Menu action for the settings row, which is always listed; it opens SettingActivity from the menu
 * fragment's host activity.
 */
package com.ixdevia.iwan2.module.menu;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;
import com.ixdevia.iwan2.module.setting.SettingActivity;

class SettingClickListener implements MenuItemAction {
    final MenuFragment menuFragment;

    SettingClickListener(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void onClick() {
        SettingActivity.start(menuFragment.getActivity());
    }
}
