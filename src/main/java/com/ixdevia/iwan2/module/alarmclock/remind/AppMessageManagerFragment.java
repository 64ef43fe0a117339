/*
 * Screen for choosing which installed apps raise notification reminders, under one master toggle.
 * createView builds the title bar, the app ListView and the toggle, and each onResume starts a
 * LoadAppsTask that reads the stored settings and fills the adapter. Turning the toggle on shows
 * the app section and, if notification access is not granted, a dialog whose confirm button goes
 * to the settings. The fields are package-visible so the helper listeners and tasks can reach the
 * activity, adapter, toggle views and settings store.
 */
package com.ixdevia.iwan2.module.alarmclock.remind;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.tools.notification.access.NotificationAccessUtil;

import lib.dialog.CustomDialog;
import lib.dialog.CustomDialogBuilder;

public class AppMessageManagerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in createView and used by the helper classes, so they depend on createView having run.
     */
    Activity activity;

    AppListAdapter adapter;
    private ListView listView;
    private CustomDialog permissionDialog;

    View toggleLayout;
    CheckBox toggle;

    /**
     * Created by LoadAppsTask on its background thread; it stays null until a load reaches that
     * point.
     */
    OtherManager remindStore;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View layout = inflater.inflate(R.layout.appmsgmanager_fragment, null);
        TextView barTitle = (TextView) layout.findViewById(R.id.tv_bartitle);
        barTitle.setText(R.string.RemaindNotificationAlert);
        layout.findViewById(R.id.iv_barreturn).setOnClickListener(this);

        listView = (ListView) layout.findViewById(R.id.listView);
        adapter = new AppListAdapter(this, activity);
        listView.setAdapter(adapter);

        toggleLayout = layout.findViewById(R.id.layout_1);
        toggle = (CheckBox) layout.findViewById(R.id.checkbox_toggle);
        // Attached before any load, so when UpdateToggleRunnable later changes the checked state,
        // this listener fires too.
        toggle.setOnCheckedChangeListener(new ToggleCheckedListener(this));
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list and toggle are rebuilt each time the screen comes
        // back.
        loadApps();
    }

    // Asks the user to grant notification access when it is not granted yet
    final void showPermissionDialog() {
        if (!NotificationAccessUtil.isEnabled(activity)) {
            // Built on the first call and reused afterwards.
            if (permissionDialog == null) {
                permissionDialog = new CustomDialogBuilder(activity).setStyle(1).setColor(getResources().getColor(R.color.orange)).setTitle(R.string.a02)
                        .setMessage(R.string.a03).setPositiveButton(R.string.a04, new ConfirmClickListener(this))
                        .setNegativeButton(R.string.a05, new CancelClickListener(this)).create();
            }
            permissionDialog.show();
        }
    }

    public void loadApps() {
        new LoadAppsTask(this).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_barreturn:
                goBack();
                break;
        }
    }

    public void goBack() {
        activity.onBackPressed();
    }

}
