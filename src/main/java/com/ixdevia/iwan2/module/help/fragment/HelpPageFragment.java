/*
 * Shows the swipeable help pages built by HelpPagesView. It wires their back button to the host
 * activity's back handling, so tapping it acts like the system Back key.
 */
package com.ixdevia.iwan2.module.help.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;
import com.ixdevia.iwan2.module.help.view.HelpPagesView;

public class HelpPageFragment extends BaseFragment implements View.OnClickListener {
	private Activity activity;
	private HelpPagesView pageView;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because onClick later needs the host activity to forward the back press.
		activity = getActivity();
		this.pageView = new HelpPagesView(activity, inflater);
		pageView.backButton.setOnClickListener(this);
		return pageView.rootView;
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so any other id falls to the
		// empty default.
		switch (v.getId()) {
		case R.id.btn_back:
			activity.onBackPressed();
			break;

		default:
			break;
		}
	}
}
