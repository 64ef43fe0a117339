/*
 * Screen for the band's hands-up setting: a checkbox turns it on or off, and a text row opens a
 * wheel dialog to pick one of two directions. createView reads the stored value into bandUpMode
 * and savedBandUpMode and sets the widgets from it. While the screen is open, BandUpCheckListener
 * and BandUpSureListener change the widgets and fields directly. onPause derives the mode again
 * from the widgets; only when it differs from savedBandUpMode does it store it through
 * OtherManager and, if the band is connected, send it with AtCommands.setHandsUp. Modes are the
 * strings "0" (off), "2" (left text) and "3" (right text).
 */
package com.ixdevia.iwan2.module.band;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Other.Type;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.module.AppUtils;
import com.ixdevia.wheel.widget.WheelView;
import com.ixdevia.wheel.widget.adapters.ArrayWheelAdapter;

import dolphin.tools.ble.BleConnection;
import dolphin.tools.ble.ConnectionState;
import dolphin.tools.util.ToastUtil;
import dolphin.tools.util.TraceLog;

import java.sql.SQLException;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BandUpFragment extends BaseFragment implements View.OnClickListener {

	private DatabaseActivity activity;
	
	private TextView title;
	private RelativeLayout titleLayout;
	
	/**
	 * These fields are package-private so that BandUpCheckListener and BandUpSureListener can
	 * change them directly.
	 */
	RelativeLayout bandUpLayout;
	TextView bandUpText;
	CheckBox bandUpCheckBox;
	String bandUpMode = "";
	/**
	 * This is the last value known to be in storage; onPause compares against it so an unchanged
	 * setting is neither saved nor sent.
	 */
	String savedBandUpMode = "";
	/**
	 * BandUpCheckListener mirrors the checkbox into this flag, and onClick opens the direction
	 * dialog only while it is true.
	 */
	boolean bandUpEnabled = true;
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a DatabaseActivity, because its database helper backs OtherManager both
		// here and in onPause.
		activity = (DatabaseActivity) getActivity();
		View view = inflater.inflate(R.layout.band_up_fragment, null);
		initViews(view);
		// This must follow initViews, because loading writes to the checkbox, text and layout
		// found there.
		loadBandUpSetting();
		return view;
	}
	
	private void initViews(View view) {
		title = (TextView) view.findViewById(R.id.tv_title);//标题栏
		title.setText(getString(R.string.band_up_text));
		titleLayout = (RelativeLayout) view.findViewById(R.id.relative_title);
		bandUpLayout = (RelativeLayout) view.findViewById(R.id.band_up_layout);
		bandUpText = (TextView) view.findViewById(R.id.tv_band_up);
		bandUpCheckBox = (CheckBox) view.findViewById(R.id.checkbox_band_up);
		titleLayout.setOnClickListener(this);
		bandUpText.setOnClickListener(this);
		bandUpCheckBox.setOnCheckedChangeListener(new BandUpCheckListener(this));
	}
	
	private void loadBandUpSetting() {
		//抬手亮屏
    	OtherManager manager = new OtherManager(activity, activity.getDatabaseHelper());
    	Other other = null;
    	try {
    		other = manager.findOther(null,Type.handsUp);
    	} catch (SQLException e) {
    		e.printStackTrace();
    	}
    	// With no record the mode defaults to "2". A record whose value is null first yields null
    	// here, and the block below replaces that null with "2".
    	bandUpMode = other == null ? "2" : other.getValue();
    	savedBandUpMode = bandUpMode;
		if(other != null){
			bandUpMode = other.getValue() == null ? "2" : other.getValue();
			savedBandUpMode = bandUpMode;
		}
		if("2".equals(bandUpMode)){
			bandUpCheckBox.setChecked(true);
			bandUpText.setText(R.string.band_up_left);
		}else if("3".equals(bandUpMode)){
			bandUpCheckBox.setChecked(true);
			bandUpText.setText(R.string.band_up_right);
		}else if("0".equals(bandUpMode)){
			bandUpCheckBox.setChecked(false);
			AppUtils.setViewGroupEnabled(bandUpLayout, false);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// The title bar works as a back button.
		if(R.id.relative_title == v.getId()) {
			goBack();
		}
		else if(R.id.tv_band_up == v.getId()){
			if(bandUpEnabled){
				showBandUpDialog();
			}
		}
	}
	
	/**
	 *  选择抬手方向
	 */
	private void showBandUpDialog() {
		Dialog alertDialog = new AlertDialog.Builder(activity).create();
		// A dialog just built by create() is not yet showing, so this block runs on every tap, and
		// each tap builds a new dialog.
		if (!alertDialog.isShowing()) {
			// show() comes before window.setContentView because an AlertDialog installs its own
			// content when first shown, which would replace a layout set earlier.
			alertDialog.show();
			LayoutInflater inflater = LayoutInflater.from(activity);
			View v = inflater.inflate(R.layout.dialog_long_sit, null);
			Window window = alertDialog.getWindow();
			window.setContentView(v);
			alertDialog.setCanceledOnTouchOutside(false);

			TextView text = (TextView) v.findViewById(R.id.title_long_sit);
			text.setText(R.string.band_up_way);

			final String[] data = getResources().getStringArray(R.array.band_up_array);
			final WheelView wheel = (WheelView) v.findViewById(R.id.time);
			wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, data));
			wheel.setCyclic(false);
			// BandUpSureListener maps wheel index 0 to "2" and any other index to "3", so the
			// wheel starts at 0 only for "2"; for "3" or "0" it starts at 1.
			wheel.setCurrentItem("2".equals(bandUpMode) ? 0 : 1);

			Button dialogSure = (Button) v.findViewById(R.id.dialog_sure);
			Button dialogCancle = (Button) v.findViewById(R.id.dialog_cancle);

			dialogSure.setOnClickListener(new BandUpSureListener(this,alertDialog, wheel));
			dialogCancle.setOnClickListener(new BandUpCancelListener(this,alertDialog));
		}
	}
	
	public void goBack() {
		activity.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 抬手亮屏
		if (bandUpCheckBox.isChecked()) {
			// The mode is rebuilt from what the widgets show, not taken from bandUpMode: checked
			// with the left text gives "2", checked with any other text gives "3", and unchecked
			// gives "0".
			if (getString(R.string.band_up_left).equals(
					bandUpText.getText().toString())) {
				bandUpMode = "2";
			} else {
				bandUpMode = "3";
			}
		} else {
			bandUpMode = "0";
		}
		// For example, if the screen loaded "2" and nothing was touched, no save, command or toast
		// happens.
		if (!bandUpMode.equals(savedBandUpMode)) {
			try {
				OtherManager manager = new OtherManager(activity,
						activity.getDatabaseHelper());
				manager.saveOther(null, Type.handsUp,
						bandUpMode);
				// This is updated only after saveOther returns, so a failed save keeps the old
				// value and the next onPause tries again.
				savedBandUpMode = bandUpMode;
				TraceLog.log("handsUpString==" + bandUpMode);
				if (ConnectionState.CONNECTED == BleConnection
						.getInstance(activity).state) {
					AtCommands.setHandsUp(activity, bandUpMode);
				}
				ToastUtil.show(activity, getString(R.string.save_success));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
