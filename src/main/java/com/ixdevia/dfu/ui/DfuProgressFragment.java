/*
 * onCreateView binds the dfu2 layout's views and reads the device address from the host activity's
 * intent. It then registers a local receiver for progress and error broadcasts. The receiver turns
 * each matching broadcast into a bar value, a percentage or a title, and onDestroyView unregisters
 * it.
 */
package com.ixdevia.dfu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdevia.fitband.R;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Shows the Nordic DFU library's progress and error broadcasts for the device named in the
 * screen's extras: a percentage on the bar, a state below zero as a running bar, and the end as
 * the success or failure title.
 */
public class DfuProgressFragment extends Fragment {

    private ProgressBar progressBar;
    private TextView titleText;
    private TextView progressText;
    private String address;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for another device are dropped. If the activity intent has no address,
            // only broadcasts that also lack one get through.
            if (!TextUtils.equals(address, intent.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS))) {
                return;
            }
            // EXTRA_DATA defaults to 0 when absent, so a progress broadcast without it shows 0%.
            int data = intent.getIntExtra(DfuBaseService.EXTRA_DATA, 0);
            // The action is checked before the data, so an error broadcast shows the failure title
            // whatever its data value is.
            if (DfuBaseService.BROADCAST_ERROR.equals(intent.getAction())) {
                titleText.setText(R.string.dfu_fail_title);
            } else if (data == DfuBaseService.PROGRESS_COMPLETED) {
                titleText.setText(R.string.dfu_success_title);
            } else {
                // Negative values are state codes, not percentages: the bar spins and the text
                // keeps its last percentage. For example, 42 sets the bar to 42 and the text to
                // "42%".
                progressBar.setIndeterminate(data < 0);
                if (data >= 0) {
                    progressBar.setProgress(data);
                    progressText.setText(data + "%");
                }
            }
        }
    };

    /**
     * Replaces whatever sits in R.id.layout_content, the container that FragmentHostActivity
     * screens fill; commit applies the change later, not at once.
     */
    public static void show(FragmentManager manager) {
        manager.beginTransaction().replace(R.id.layout_content, new DfuProgressFragment()).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dfu_activity_feature_dfu2, container, false);
        // The layout's second bar stays hidden; only pb1 reports progress.
        view.findViewById(R.id.pb2).setVisibility(View.GONE);
        progressBar = (ProgressBar) view.findViewById(R.id.pb1);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        progressText = (TextView) view.findViewById(R.id.tv_progress);
        // Read from the host activity's intent, such as the one BaseDfuService builds for its
        // notification, which carries EXTRA_DEVICE_ADDRESS.
        address = getActivity().getIntent().getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS);
        IntentFilter filter = new IntentFilter(DfuBaseService.BROADCAST_PROGRESS);
        filter.addAction(DfuBaseService.BROADCAST_ERROR);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        return view;
    }

    @Override
    public void onDestroyView() {
        // This pairs with the registration in onCreateView, so no broadcast reaches views of a
        // destroyed layout.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
