/*
 * Shows a BizWebView for a URL passed in the fragment arguments. gotoActivity stores the URL under
 * FRAGMENT_PARAM_KEY_1 and starts CommonPortraitActivity hosting this fragment.
 * onCreateContentView reads the same key, and onDestroyContentView releases the view.
 */
package com.ixdevia.iwan2.module.web;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevia.fitband.commons.obscure.ProguardUnprocess;
import com.ixdevia.iwan2.common.app.fragment.AppKeyEventFragment;
import com.ixdevia.iwan2.common.app.activity.CommonPortraitActivity;

public class WebFragment extends AppKeyEventFragment implements ProguardUnprocess {
	private BizWebView webview;
	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webview = new BizWebView(getActivity());
		// Closing the error page finishes the hosting activity.
		webview.setBackBtnEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		String url=getArguments().getString("FRAGMENT_PARAM_KEY_1");
		webview.loadPage(url);
		return webview;
	}

	@Override
	protected void onDestroyContentView() {
		// Releasing unregisters the view's receiver and EventBus subscription before the content
		// view is torn down.
		webview.release();
		super.onDestroyContentView();
	}
	
	public static void gotoActivity(Context ctx,String url) {
		Bundle bundle=new Bundle();
		bundle.putString("FRAGMENT_PARAM_KEY_1", url);
		CommonPortraitActivity.startWithFragmentArgs(ctx, WebFragment.class.getName(), bundle );
	}
}
