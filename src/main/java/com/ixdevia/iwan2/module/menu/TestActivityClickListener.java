/*
 * Menu action for the first test row, listed only when customer_type_code is "10" or "11"; it
 * starts TestActivity with an explicit intent from the menu fragment.
 */
package com.ixdevia.iwan2.module.menu;

import android.content.Intent;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;
import com.test.TestActivity;

class TestActivityClickListener implements MenuItemAction {
    final MenuFragment menuFragment;

    TestActivityClickListener(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(menuFragment.getActivity(), TestActivity.class);
        menuFragment.startActivity(intent);
    }
}
