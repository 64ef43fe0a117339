/*
 * Broadcast receiver that MenuFragment registers for the connection-state and photo-update
 * actions, and which refreshes the menu's rows or its user header in response.
 */
package com.ixdevia.iwan2.module.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.module.HomeFragment;

class ConnectionReceiver extends BroadcastReceiver {
    final MenuFragment menuFragment;

    ConnectionReceiver(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (HomeFragment.UPDATE_CONNECT_STATE_ACTION.equals(action)) {
            boolean isConnected = intent.getBooleanExtra(
                    "connect_state", false);
            // Only a connect rebuilds the rows; a disconnect broadcast leaves the connected-only
            // rows listed.
            if (isConnected) {
                menuFragment.menuAdapter.setItems(menuFragment.buildMenuItems());
                // The adapter is set on the list again so that it redraws with the rebuilt rows.
                menuFragment.listView.setAdapter(menuFragment.menuAdapter);
            }
        } else {
            // Under MenuFragment's filter the only other action is the photo update; it posts to
            // RefreshHandler, which reruns loadUser to redraw the name and avatar.
            menuFragment.refreshHandler.sendEmptyMessage(0);
        }
    }
}
