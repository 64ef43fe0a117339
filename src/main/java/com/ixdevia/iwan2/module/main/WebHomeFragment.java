/*
 * Shows the app's web home page and keeps its loading, loaded and failed views in step. createView
 * attaches HomeWebViewClient and HomeChromeClient and starts UserIdLoader, which builds the URL
 * and calls loadHomePage. It also registers a broadcast receiver and a download listener, which
 * destroyView unregisters. loadState moves from Loading to Ok or Err as the WebView client reports
 * progress, and setLoadState switches visibility to match. Helper classes in this package read and
 * write the package-private fields directly.
 */
package com.ixdevia.iwan2.module.main;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.server.DailySyncServer;
import com.ixdevia.iwan2.module.BroadcastActions;
import com.ixdevia.iwan2.module.DataListener;
import com.ixdevia.iwan2.module.ModuleActions;
import com.ixdevia.iwan2.module.summary.widget.SummaryWidget;
import com.ixdevia.iwan2.module.web.LoadState;
import com.ixdevia.iwan2.module.web.WebActivity;
import com.ixdevia.iwan2.module.web.WebViewConfigurator;
import com.ixdevia.iwan2.util.DebugLog;
import dolphin.tools.common.download.DownloadListener;
import dolphin.tools.util.NetworkUtil;
import dolphin.tools.util.TraceLog;
import org.apache.commons.lang3.time.DateFormatUtils;

public class WebHomeFragment extends BaseFragment {
	WebHomeActivity activity;
	
	private View rootView;
	WebView webView;
	private RelativeLayout loadingLayout;
	private RelativeLayout failLayout;
	
	String url;
	
	SummaryWidget summaryWidget;
	
	/**
	 * True for one second after an accepted sidebar request, so that repeated requests are
	 * dropped.
	 */
	boolean sidebarOpening = false;
	DataListener sidebarListener;
	
	AlertDialog nordicUpgradeDialog;
	AlertDialog efmUpgradeDialog;
	/**
	 * True for ten seconds after a sync request. HomeWebViewClient sets it and SyncFlagResetter
	 * clears it.
	 */
	boolean syncInProgress = false;
	/**
	 * HomeWebViewClient sets this to Ok when a home asset loads, and onResume reloads only once it
	 * is Ok.
	 */
	LoadState loadState = LoadState.Loading;	// 页面加载状态
	
	/**
	 * Both clients are built with this fragment and reach its fields and views through it.
	 */
	private WebViewClient webViewClient = new HomeWebViewClient(this);
	private WebChromeClient chromeClient = new HomeChromeClient(this);
	
	private DownloadListener connectionListener = new DownloadFinishCallback(this);
	
	private SafeReceiver messageReceiver = new MainBroadcastReceiver(this);

	protected Handler handler = new Handler(new MainHandlerCallback(this));

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (WebHomeActivity)getActivity();
		rootView = inflater.inflate(R.layout.web_view, null);
		webView = (WebView) rootView.findViewById(R.id.webView);
		
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loadding);
		failLayout = (RelativeLayout) rootView.findViewById(R.id.failtoload);
		
		// Software layers are used below API 21. The braces that follow form a separate block, so
		// the settings are configured on every API level.
		if(Build.VERSION.SDK_INT < 21){
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}{
			WebSettings settings = webView.getSettings();
			WebViewConfigurator.configure(settings,getActivity());
		}
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);

		// This runs asynchronously: the home URL, and with it the first page load, exists only
		// after UserIdLoader finishes.
		loadUserId();

		// Each action added here reaches MainBroadcastReceiver while the view exists, including
		// the ACTION_DFU_MODEL broadcast sent by sendDfuModel.
		IntentFilter filter = new IntentFilter(WebHomeActivity.ACTION_UPDATE);
		filter.addAction(BroadcastActions.SHOW_SUMMARY);
		filter.addAction(BroadcastActions.UPDATE_CONNECT_STATE);
		filter.addAction(BroadcastActions.UPGRADE_APP);
		filter.addAction(BroadcastActions.UPGRADE_NORDIC);
		filter.addAction(BroadcastActions.UPGRADE_BAND);
		filter.addAction(ModuleActions.ACTION_DFU_MODEL);
		activity.registerReceiver(messageReceiver, filter);
		
		connectionListener.register(activity);
		
        // 同步当天数据
        if (NetworkUtil.isAvailable(activity)) {
            // Start and end are both today's date, so only the current day is synced. No sync runs
            // without a network.
            String todayStr = DateFormatUtils.format(
                    System.currentTimeMillis(), "yyyyMMdd");
            DailySyncServer syncServer = new DailySyncServer(activity, getDbHelper());
            syncServer.sync(todayStr, todayStr, null);
        }
		
		return rootView;
		
	}


	@Override
	protected void destroyView() {
		//关闭连接监听，接收广播,关闭webview
		connectionListener.unregister(getActivity());
		getActivity().unregisterReceiver(messageReceiver);

		// Loading a blank page replaces the home page content once the listeners are gone.
		webView.loadUrl("about:blank");
		super.destroyView();
	}
	//加载完资源后，当页面再次回来时，刷新页面，显示最新数据
	@Override
	public void onResume() {
		super.onResume();

		TraceLog.log("onResume");

		//判断是否需要刷新页面
		if(WebActivity.needRefresh){
			// The shared flag is cleared even when the page has not finished loading, so that
			// refresh request is not kept for later.
			WebActivity.needRefresh = false;
			//当页面第一次加载完，再从其他页面返回时，刷新页面
			if(loadState == LoadState.Ok)
			WebActivity.loadUrl(webView, "javascript:reload()");
		}
	}
	
	private void loadUserId() {
		// 用于传参时，获取用户id
    	new UserIdLoader(this)
		.execute();
	}
	
	final String getUrl() {
		return url;
	}
	
	public void setSidebarListener(DataListener listener) {
		this.sidebarListener = listener;
	}
	
	void loadHistory(boolean isLoadHistory) {
		// ConnectStateTask runs as a separate AsyncTask. HomeWebViewClient calls this with true
		// after each page load that reached Ok.
		new ConnectStateTask(this, isLoadHistory)
		.execute();
	}

	/**
	 * UserIdLoader calls this once url is set. It shows the spinner, and HomeWebViewClient later
	 * moves the state to Ok or Err.
	 */
	final void loadHomePage() {
		if (webView != null) {
			WebActivity.loadUrl(webView, getUrl());
		}
		
		setLoadState(LoadState.Loading);
		DebugLog.log("webview call url = " + url, DebugLog.getLogFile());
	}
	
	/**
	 * Each of the three states leaves exactly one of the WebView, loading layout and failure
	 * layout visible. Any other value leaves the views unchanged.
	 */
	void setLoadState(LoadState loadState) {
		this.loadState = loadState;
		
		switch (this.loadState) {
		case Loading:
			webView.setVisibility(View.INVISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			failLayout.setVisibility(View.INVISIBLE);
			
			// Each entry into Loading starts a fresh run of main_connect_anim on the spinner
			// image, using a constant-speed interpolator.
			Animation loadAnim = AnimationUtils.loadAnimation(activity, R.anim.main_connect_anim);
			loadAnim.setInterpolator(new LinearInterpolator());
			if(loadAnim != null){
				ImageView loadImageView = (ImageView) loadingLayout.findViewById(R.id.imageView1);
				loadImageView.startAnimation(loadAnim);
            }
			break;
		case Ok:
			webView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.INVISIBLE);
			failLayout.setVisibility(View.INVISIBLE);
			break;
		case Err:
			webView.setVisibility(View.INVISIBLE);
			loadingLayout.setVisibility(View.INVISIBLE);
			failLayout.setVisibility(View.VISIBLE);
			ImageView refreshImageView = (ImageView) failLayout.findViewById(R.id.refresh);
			// A new MainClickListener is attached each time the Err state is entered, replacing
			// the previous one.
			refreshImageView.setOnClickListener(new MainClickListener(this));
			break;
		default:
			break;
		}
	}

	//dfu升级
	public static void sendDfuModel(Context context, BandMode dfuModel) {
		// The fragment's receiver filter includes this action, so a fragment whose view exists
		// receives the chosen mode under "whichDfuModel".
		Intent intent = new Intent(ModuleActions.ACTION_DFU_MODEL);
		intent.putExtra("whichDfuModel", dfuModel);
		context.sendBroadcast(intent);
	}

}
