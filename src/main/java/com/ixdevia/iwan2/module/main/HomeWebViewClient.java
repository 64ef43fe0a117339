/*
 * Drives the home page's load state and turns the page's navigation requests into app actions.
 * onLoadResource marks the load good when a known home-page asset is fetched. onPageFinished then
 * shows the page and starts the history task, or shows the failure view if no such asset was seen;
 * onReceivedError shows the failure view directly. shouldOverrideUrlLoading treats URLs under a
 * fixed prefix as commands and routes other links to separate web activities. It shares loadState
 * and two debounce flags with WebHomeFragment and the resetter runnables.
 */
package com.ixdevia.iwan2.module.main;

import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.BandBinding;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.model.BandType;
import com.ixdevia.iwan2.common.server.SyncManager;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.band.BandManageActivity;
import com.ixdevia.iwan2.module.web.LoadState;
import com.ixdevia.iwan2.module.web.MediaWebActivity;
import com.ixdevia.iwan2.module.web.WebActivity;
import com.ixdevia.iwan2.util.DebugLog;
import dolphin.tools.ble.BleManager;
import dolphin.tools.ble.ConnectState;
import dolphin.tools.util.HexUtil;
import dolphin.tools.util.ToastUtil;
import dolphin.tools.util.TraceLog;

class HomeWebViewClient extends WebViewClient {
	final WebHomeFragment owner;

	HomeWebViewClient(WebHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		TraceLog.log("onLoadResource:" + url);
		// Only the field is set here and visibility is left alone. The views switch when
		// onPageFinished calls setLoadState.
		if (url.contains("home.css")) {
			this.owner.loadState = LoadState.Ok;
		}
		if (url.contains("home.js")) {
			this.owner.loadState = LoadState.Ok;
		}
		if (url.contains("home_pres.png")) {
			this.owner.loadState = LoadState.Ok;
		}
		if (url.contains("/service_")) {
			this.owner.loadState = LoadState.Ok;
		}

		super.onLoadResource(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		DebugLog.log("onReceivedError:" + failingUrl + ",errorCode="
				+ errorCode,DebugLog.getLogFile());
		this.owner.setLoadState(LoadState.Err);

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		TraceLog.log("onPageFinished:" + url);
		// Ok means at least one listed resource loaded during this page load. Loading means none
		// did, and that is treated as a failed load.
		if (this.owner.loadState == LoadState.Ok) {
			this.owner.loadHistory(true);
			this.owner.setLoadState(LoadState.Ok);
		} else if (this.owner.loadState == LoadState.Loading) {
			this.owner.setLoadState(LoadState.Err);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		DebugLog.log("shouldOverrideUrlLoading url = " + url,DebugLog.getLogFile());
		final String PREFIX = "http://care.example";
		// A null URL becomes empty so the string tests below cannot throw. It then reaches the
		// final branch and gets the default handling.
		if (url == null) {
			url = "";
		}
		// indexOf(...) == 0 is a prefix test, so only URLs that begin with the command path match.
		if (url.indexOf(PREFIX + "/opensidebar") == 0) {
			// sidebarOpening blocks repeats: any request within one second of an accepted one is
			// ignored until SidebarFlagResetter clears the flag.
			if (this.owner.sidebarListener != null && !this.owner.sidebarOpening) {
				this.owner.sidebarOpening = true;
				this.owner.sidebarListener.onUpdate();
				Handler h = new Handler();
				h.postDelayed(new SidebarFlagResetter(this), 1000);
			}
		} else if (url.indexOf(PREFIX + "/sync") == 0) {
			WebHomeActivity activity = (WebHomeActivity) this.owner.getActivity();
			// An F4 band outside biz mode gets the upgrading toast and no sync, and the debounce
			// flag is left untouched.
			if (AlarmScheduler.bandType == BandType.FITBANDF4
					&& AlarmScheduler.bandMode != BandMode.biz) {
				ToastUtil.show(activity, this.owner.getString(R.string.Tips_upgrading));
			} else if (!this.owner.syncInProgress) {
				// The flag is set before the connection check. Even a request that cannot sync
				// therefore blocks further sync requests for 10 seconds (1000 * 10 ms).
				this.owner.syncInProgress = true;
				Handler h = new Handler();
				h.postDelayed(new SyncFlagResetter(this), 1000 * 10);
				// Nothing is sent unless a band is bound and the BLE manager reports CONNECTED.
				// When both hold, the event is sent first and the SyncManager run starts after it.
				if (BandBinding.isBound(activity)
						&& ConnectState.CONNECTED == BleManager.getInstance(
								activity).state) {
					WebHomeActivity.sendEvent(activity,
							17,
							Integer.valueOf(0),
							null);
					SyncManager sync = new SyncManager(activity, activity.getDatabaseHelper());
					sync.startSync(true,false);
				}
			} else {
				ToastUtil.show(activity,
						this.owner.getString(R.string.Tips_apply_proccessing_desc));
			}
		} else if (url.indexOf(PREFIX + "/close") == 0) {
		} else if (url.indexOf(PREFIX + "/refresh") == 0) {
			// Reloads only when the fragment has a WebView and a non-empty home URL, which
			// UserIdLoader builds.
			if (this.owner.webView != null && !HexUtil.isEmpty(this.owner.getUrl())) {
				WebActivity.loadUrl(this.owner.webView, this.owner.getUrl());
			}
		} else if (url.indexOf(PREFIX + "/bluet") == 0) { // 蓝牙管理
			BandManageActivity.launch(this.owner.getActivity());
		} else if (!HexUtil.isEmpty(url)
				&& url.contains("fitbands/pres_media.html")) {
			MediaWebActivity.open(this.owner.getActivity(), url, true);
		} else if (!HexUtil.isEmpty(url) && !url.contains("fitbands/home.html") && !url.contains("fitbands/en/home.html")) {
			WebActivity.start(this.owner.getActivity(), url);
		} else {
			// Home page URLs load normally here unless they end with "play=play", which starts
			// playback in MediaWebActivity instead.
			if (HexUtil.isEmpty(url) || !url.endsWith("play=play")) {
				// The default result lets the WebView load the URL itself. Every other branch
				// returns true, so the WebView does not navigate.
				return super.shouldOverrideUrlLoading(view, url);
			} else {
				MediaWebActivity.play(this.owner.getActivity(), url);
			}
		}
		return true;
	}
}
