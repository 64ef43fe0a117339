/*
 * Menu action for the music row, listed only while a band is connected; it delegates to
 * MenuFragment.startMusicActivity to open MusicMain.
 */
package com.ixdevia.iwan2.module.menu;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

class MusicClickListener implements MenuItemAction {
    final MenuFragment menuFragment;

    MusicClickListener(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void onClick() {
        menuFragment.startMusicActivity();
    }
}
