/*
 * Picks one device from a live LE scan: startForResult opens CommonPortraitActivity with this
 * fragment's class name, the scan runs from onActivityCreated until onDestroyView, and each new
 * device is appended to the list. A tapped row returns that device under "FRAGMENT_PARAM_KEY_1"
 * with RESULT_OK and closes the host.
 */
package com.test.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdevia.iwan2.common.app.activity.CommonPortraitActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Device picker: lists the devices an LE scan finds while it is shown. The picked device goes
 * back to the fragment that opened it, as the result under "FRAGMENT_PARAM_KEY_1".
 */
@TargetApi(18)
public class BleDeviceListFragment extends ListFragment implements BluetoothAdapter.LeScanCallback {
	/**
	 * Kept in step with adapter, so a row's position is also the index of its device.
	 */
	private final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	private ArrayAdapter<String> adapter;
	private final Handler handler = new Handler();

	/**
	 * Opens the picker in the portrait host; fragment.onActivityResult gets the request code.
	 */
	public static void startForResult(Activity activity, Fragment fragment, int requestCode) {
		Intent intent = new Intent(activity, CommonPortraitActivity.class);
		intent.putExtra("fragmentName", BleDeviceListFragment.class.getName());
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		setListAdapter(adapter);
		// The scan starts only after the adapter exists, because every result is added to it.
		BluetoothAdapter.getDefaultAdapter().startLeScan(this);
	}

	@Override
	public void onDestroyView() {
		// Stops the scan with the same callback object that started it, before the view goes away.
		BluetoothAdapter.getDefaultAdapter().stopLeScan(this);
		super.onDestroyView();
	}

	@Override
	public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// contains relies on BluetoothDevice equality, which compares addresses, so a
				// device that advertises again is listed once.
				if (!devices.contains(device)) {
					devices.add(device);
					adapter.add(device.getName() + "\n" + device.getAddress());
				}
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent data = new Intent();
		data.putExtra("FRAGMENT_PARAM_KEY_1", devices.get(position));
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}
}
