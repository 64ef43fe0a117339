/*
 * Builds the settings screen: createView inflates the menu layout, sets the title and fills a
 * ListView from a MenuListAdapter whose rows come from buildMenuItems. Each MenuRow carries an
 * icon, a title and a MenuItemAction that opens a screen through the hosting activity; the data
 * row is added only when BandStatus reports support. Tapping the title bar goes back through the
 * activity.
 */
package com.ixdevia.iwan2.module.setting;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.util.BandStatus;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;
import com.ixdevia.iwan2.module.menu.adapter.MenuListAdapter;
import com.ixdevia.iwan2.module.menu.model.MenuRow;

import java.util.ArrayList;
import java.util.List;

@TargetApi(18)
public class SettingFragment extends BaseFragment implements View.OnClickListener {

	private DatabaseActivity activity;
	private MenuListAdapter menuAdapter;
	private TextView titleText;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The host must be a DatabaseActivity or this cast throws ClassCastException;
		// SettingActivity meets this.
		activity = (DatabaseActivity) getActivity();
		// Inflated without a parent, so the root's XML layout parameters are not applied here.
		View view = inflater.inflate(R.layout.menu_setting, null);

		initViews(view);

		return view;
	}

	private void initViews(View view) {
		titleText = (TextView) view.findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.Menu_Setting));
		RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.relative_title);
		titleLayout.setOnClickListener(this);

		menuAdapter = new MenuListAdapter(getActivity());
		menuAdapter.setItems(buildMenuItems());
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(menuAdapter);
		// The adapter handles row taps itself, calling the action set on each MenuRow.
		listView.setOnItemClickListener(menuAdapter);
	}

	/**
	 * Rows appear in the order added here; getActivity() must be non-null, so this runs only while
	 * attached, as from createView.
	 */
	protected List<MenuRow> buildMenuItems() {
		List<MenuRow> items = new ArrayList<MenuRow>();

		MenuRow purpose = new MenuRow();
		purpose.setIconRes(R.drawable.menu_purpose);
		purpose.setTitle(getActivity().getString(R.string.Menu_Target));
		purpose.setOnClick(new OpenPurposeListener(this));
		items.add(purpose);

		MenuRow alert = new MenuRow();
		alert.setIconRes(R.drawable.menu_alert);
		alert.setTitle(getActivity().getString(R.string.Menu_Notify));
		alert.setOnClick(new OpenAlertListener(this));
		items.add(alert);

		// The data row is left out when the band is not supported, shifting the positions of the
		// rows after it by one.
		if (BandStatus.isSupported(getActivity())) {
			MenuRow data = new MenuRow();
			data.setIconRes(R.drawable.menu_data);
			data.setTitle(getActivity().getString(R.string.Menu_Download));
			data.setOnClick(new OpenDataListener(this));
			items.add(data);
		}

		MenuRow help = new MenuRow();
		help.setIconRes(R.drawable.menu_help);
		help.setTitle(getActivity().getString(R.string.Menu_Help));
		help.setOnClick(new OpenHelpListener(this));
		items.add(help);

		MenuRow about = new MenuRow();
		about.setIconRes(R.drawable.menu_us);
		about.setTitle(getActivity().getString(R.string.Menu_About));
		about.setOnClick(new OpenAboutListener(this));
		items.add(about);

		return items;
	}

	@Override
	public void onClick(View v) {
		if (R.id.relative_title == v.getId()) {
			goBack();
		}
	}

	/**
	 * Delegates to the activity's back handling, so the title bar acts like the back key.
	 */
	public void goBack() {
		getActivity().onBackPressed();
	}
}
