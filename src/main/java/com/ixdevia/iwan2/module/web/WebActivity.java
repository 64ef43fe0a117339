/*
 * Shows a web page inside the app: initContent inflates the layout, wires the back, close and
 * retry buttons, configures the WebView with a download bridge and page client, registers one
 * receiver for web events, download updates and connection changes, then loads the "PARAM_01"
 * address. reload resets the loading and failure views before each load, and WebPageClient sets
 * pageReady and hides the loading view when a page finishes. releaseResources undoes the receiver
 * registration, blanks the page and sets the static needRefresh flag.
 */
package com.ixdevia.iwan2.module.web;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.app.service.DownloadTaskService;
import com.ixdevia.iwan2.common.jsinterface.DownloadBridge;
import com.ixdevia.iwan2.module.HomeFragment;

import java.io.IOException;
import java.sql.SQLException;

/**
 * 应用内网页：地址由"PARAM_01"传入；页面可下载资源，接收手环电量、心率和连接状态。
 */
public class WebActivity extends DatabaseActivity {

	/**
	 * 网页事件，"PARAM_KEY_1"为事件码，"PARAM_KEY_2"为内容。
	 */
	public static final String ACTION_WEB_EVENT = WebActivity.class.getName() + ".ACTION";

	/** 网页下载资源的请求码 */
	public static final String DOWNLOAD_REQUEST_CODE = WebActivity.class.getName() + ".REQUEST_CODE";

	/**
	 * 网页关闭后置位，网页首页回来时据此刷新。
	 */
	public static boolean needRefresh = false;

	WebView webView;
	boolean heartRateEnabled = false;
	/**
	 * Set false by reload and true by WebPageClient.onPageFinished; handleConnected calls into the
	 * page only while it is true.
	 */
	boolean pageReady = false;
	String url;
	View loadingLayout;
	View failLayout;
	ImageView closeView;
	/**
	 * Messages go to WebMessageCallback, and WebPageClient posts the close-button runnable through
	 * this handler.
	 */
	Handler handler = new Handler(new WebMessageCallback(this));
	private SafeReceiver receiver = new WebActivityReceiver(this);

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("PARAM_01", url);
		context.startActivity(intent);
	}

	/**
	 * 发给打开的网页：1 手环电量，2 心率。
	 */
	public static void sendBroadcastEvent(Context sender, int param1, String param2) {
		Intent it = new Intent(ACTION_WEB_EVENT);
		it.putExtra("PARAM_KEY_1", param1);
		it.putExtra("PARAM_KEY_2", param2);
		sender.sendBroadcast(it);
	}

	/**
	 * port_applications为"10"时用host_cloud_idp，否则用host_portal，后接path。
	 */
	public static String buildUrl(Context ctx, String path) {
		return BizWebView.buildUrl(ctx, path);
	}

	public static void loadUrl(WebView webView, String url) {
		BizWebView.loadUrl(webView, url);
	}

	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);
		getLayoutInflater().inflate(R.layout.web_activity, (ViewGroup) findViewById(R.id.layout_content));
		webView = (WebView) findViewById(R.id.webView);
		loadingLayout = findViewById(R.id.loadding);
		failLayout = findViewById(R.id.failtoload);
		closeView = (ImageView) findViewById(R.id.btn_close);
		findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
		closeView.setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.refresh).setOnClickListener(new ReloadClickListener(this));

		// Settings, the bridge and both clients are all in place before reload loads the first
		// address.
		WebViewConfigurator.configure(webView.getSettings(), this);
		// Page scripts reach DownloadBridge under the name downloadJsInterface, and it is given
		// DOWNLOAD_REQUEST_CODE.
		webView.addJavascriptInterface(new DownloadBridge(this, DOWNLOAD_REQUEST_CODE), "downloadJsInterface");
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new BaseChromeClient());

		IntentFilter filter = new IntentFilter(ACTION_WEB_EVENT);
		filter.addAction(DownloadTaskService.actionName);
		filter.addAction(HomeFragment.UPDATE_CONNECT_STATE_ACTION);
		registerReceiver(receiver, filter);

		url = intentExtras == null ? null : intentExtras.getString("PARAM_01");
		reload();
	}

	/**
	 * 重新加载传入的地址。
	 */
	void reload() {
		pageReady = false;
		failLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadUrl(webView, url);
	}

	/**
	 * 手环连上后通知页面。
	 */
	void handleConnected(Context context, boolean connected) {
		// The bluets() script runs only after a page has finished loading, and only on a connect,
		// not a disconnect.
		if (pageReady && connected) {
			loadUrl(webView, "javascript:bluets()");
		}
	}

	@Override
	protected void releaseResources() throws SQLException {
		// Pairs with the registerReceiver in initContent; loading about:blank stops the current
		// page before the base class releases the rest.
		unregisterReceiver(receiver);
		needRefresh = true;
		webView.loadUrl("about:blank");
		super.releaseResources();
	}
}
