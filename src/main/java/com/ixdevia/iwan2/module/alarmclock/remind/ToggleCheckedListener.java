/*
 * Reacts to the master toggle. It shows or hides the app section, asks for notification access
 * when the toggle is switched on, and saves the new state in the background with ToggleSaveTask.
 * It also runs when UpdateToggleRunnable changes the checked state.
 */
package com.ixdevia.iwan2.module.alarmclock.remind;

import android.view.View;
import android.widget.CompoundButton;

class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AppMessageManagerFragment fragment;

    ToggleCheckedListener(AppMessageManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.toggleLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);

        if (isChecked) {
            fragment.showPermissionDialog();
        }

        new ToggleSaveTask(this, isChecked).start();

    }
}
