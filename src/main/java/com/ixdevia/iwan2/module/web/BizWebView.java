/*
 * Hosts a WebView under a loading-spinner overlay, wires its JavaScript bridges, and sends failed
 * loads to a bundled error page that can refresh or close. init builds the WebView and calls
 * registerComponents, which creates the handler, subscribes to EventBus, registers the broadcast
 * receiver and inflates the overlay; release undoes all of it. A non-null timer marks the
 * registered state, so both methods act only once per cycle. normalUrl holds the last real page so
 * the error page's refresh can return there. Callbacks from other threads post their work to the
 * handler.
 */
package com.ixdevia.iwan2.module.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ixdevia.download.DownloadTaskService;
import com.ixdevia.iwan2.R;
import com.ixdevia.iwan2.common.api.command.CommandType;
import com.ixdevia.iwan2.common.app.broadcastreceiver.BaseReceiver;
import com.ixdevia.iwan2.common.jsinterface.CommonsJsInterface;
import com.ixdevia.iwan2.common.jsinterface.DownloadBridge;
import com.ixdevia.iwan2.common.jsinterface.PageErrorJsInterface;

import dolphin.tools.util.ToastUtil;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BizWebView extends RelativeLayout {

	public static final String REQUEST_CODE_KEY = BizWebView.class + ".REQUEST_CODE";
	public static final String ACTION_NAME = BizWebView.class.getName() + ".ACTION";
	/**
	 * Returned to the error page through canClose; set with setCanErrorPageClose.
	 */
	boolean canErrorPageClose = true;

	/**
	 * running is true from a page start until its first resource load; a redirect or error in that
	 * window marks the load as failed.
	 */
	boolean running = false, ready = false;

	/**
	 * With a null ctx the host stays empty, so the result is htmlFile unchanged.
	 */
	public static String buildUrl(Context ctx, String htmlFile) {
		String host = "";
		if (ctx != null) {
			host = "10".equals(ctx.getString(R.string.port_applications)) ? ctx.getString(R.string.host_cloud_idp)
					: ctx.getString(R.string.host_portal);
		}
		return host + htmlFile;
	}

	public static String assetUrl(String url) {
		return "file:///android_asset/" + url;
	}

	/**
	 * -1 means no page state is reported; any other value goes to notifyPageState on finish and on
	 * release.
	 */
	int pageType = -1;

	public BizWebView(Context ctx) {
		super(ctx);
		init(ctx);
	}

	public BizWebView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		init(ctx);
	}

	boolean enabled = true;
	final String errorPageUrl = assetUrl("html/error.html");

	protected WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageFinished(WebView view, String url) {
			// Skipping the error page keeps normalUrl on the last real page, preferring the
			// WebView's own URL over the callback argument.
			if (!errorPageUrl.equals(url)) {
				normalUrl = view.getUrl();
				if (normalUrl == null)
					normalUrl = url;
			}
			// The spinner hides and the listener fires only when this load has not been marked
			// failed.
			if (enabled && !loadFailed) {
				setDisplayedChild(1);
				if (pageType != -1) {
					notifyPageState(getContext(), true, pageType);
				}
				if (onLoadCompleteListener != null)
					onLoadCompleteListener.onLoadComplete(BizWebView.this);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			setDisplayedChild(0);
			running = true;
			// Each new load starts with the failure flag cleared.
			loadFailed = false;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			if (running)
				running = false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// Non-web schemes go to WebViewUtils when the host is an Activity, and are consumed by
			// returning true in every case.
			if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
				Context ctx = BizWebView.this.getContext();
				if (ctx instanceof Activity)
					WebViewUtils.openSchemeUrl((Activity) ctx, BizWebView.this.webView, url);
				return true;
			}
			// An override arriving before any resource loaded marks the load failed, so
			// onPageFinished leaves the spinner up.
			if (running) {
				loadFailed = true;
				if (timer != null) {
					timer.cancel();
				}
			}
			view.loadUrl(url);
			return false;
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (running) {
				loadFailed = true;
				if (timer != null) {
					timer.cancel();
				}
			}
			// Storing the failing URL makes the error page's refresh retry that address.
			normalUrl = failingUrl;
			BizWebView.this.loadPage(errorPageUrl);
		};
	};
	WebView webView;
	boolean loadFailed = false;

	public void loadPage(String htmlFile) {
		loadUrl(webView, htmlFile);
	}

	/**
	 * A null WebView is ignored; the URL is loaded with an empty header map.
	 */
	public static void loadUrl(WebView webview, String url) {
		if (webview != null)
			webview.loadUrl(url,new HashMap<String, String>());
	}

	/**
	 * 向网页JS接口添加对象
	 * 
	 * @param interfaceObject
	 * @param name
	 */
	@SuppressLint("JavascriptInterface")
	public void addJsInterface(Object interfaceObject, String name) {
		webView.addJavascriptInterface(interfaceObject, name);
	}

	public String getUrl() {
		return webView.getUrl();
	}

	String normalUrl;

	public String getNormalUrl() {
		return normalUrl;
	}

	Handler handler;
	Timer timer;
	TimerTask timerTask;

	/**
	 * The receiver listens for this action, but it only acts on intents whose PARAM_REQUEST_CODE
	 * equals REQUEST_CODE_KEY.
	 */
	public static void sendBroadcastEvent(Context sender, int param1, String param2) {
		Intent it = new Intent(ACTION_NAME);
		it.putExtra("PARAM_KEY_1", param1);
		it.putExtra("PARAM_KEY_2", param2);
		sender.sendBroadcast(it);
	}

	private BaseReceiver receiver = new BaseReceiver() {

		/**
		 * The page's own downloads (either download service: their cases share names) report to
		 * the page as WebActivity's do.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// DownloadBridge is given REQUEST_CODE_KEY, so only downloads started from this page
			// pass this check.
			if (REQUEST_CODE_KEY.equals(intent.getStringExtra("PARAM_REQUEST_CODE"))) {
				switch (String.valueOf(intent.getSerializableExtra("PARAM_CASE"))) {
				case "progress":
					// Integer percentage: current 50 of total 200 gives 5000 / 200 = 25; a missing
					// total defaults to 100.
					webView.loadUrl("javascript:downloadprogress(" + intent.getIntExtra("PARAM_CURRENT_SIZE", 0) * 100
							/ intent.getIntExtra("PARAM_TOTAL_SIZE", 100) + ")");
					break;
				case "complete":
					// 100 is sent before downloadok so the page's bar ends full.
					webView.loadUrl("javascript:downloadprogress(100)");
					webView.loadUrl("javascript:downloadok()");
					break;
				case "failure":
					ToastUtil.show(context, context.getString(R.string.Label_downloadFail));
					break;
				}
			}
		}
	};

	/**
	 * While registered, repeat calls only reset running. After release nulls timer, a later call
	 * registers everything again.
	 */
	public void registerComponents() {
		running = false;
		if (timer == null) {
			handler = new Handler();
			EventBus.getDefault().register(this);
			timer = new Timer();
			IntentFilter filter = new IntentFilter(ACTION_NAME);
			filter.addAction(DownloadTaskService.ACTION_BROADCAST);
			filter.addAction(com.ixdevia.iwan2.common.app.service.DownloadTaskService.actionName);
			getContext().registerReceiver(receiver, filter);
			showLoadingAnimation(getContext());
		}
	}

	/**
	 * 1 hides the overlay and any other value shows it; the overlay exists only after
	 * showLoadingAnimation has run.
	 */
	public void setDisplayedChild(int page) {
		findViewById(R.id.loading_view).setVisibility(page == 1 ? View.GONE : View.VISIBLE);
	}

	com.litesuits.common.a.b helper;

	/**
	 * The WebView is added before registerComponents inflates the overlay, so the overlay is the
	 * later child and draws on top.
	 */
	private void init(Context context) {
		helper = new com.litesuits.common.a.b(context);
		webView = new WebView(context);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
		addView(webView, -1, -1);
		registerComponents();
		// Returning true consumes the long press, so the WebView's own long-press handling never
		// runs.
		webView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		pageType = -1;
		webView.addJavascriptInterface(new CommonsJsInterface(context, webView), "commonsJsInterface");
		webView.addJavascriptInterface(new PageErrorJsInterface(context) {
			@Override
			@android.webkit.JavascriptInterface
			public void refresh() {
				super.refresh();
				// JavaScript interface methods run on a WebView background thread, so the reload
				// is posted to the handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadPage(normalUrl);
					}
				});
			}

			@Override
			@android.webkit.JavascriptInterface
			public boolean canClose() {
				return canErrorPageClose;
			}

			@Override
			@android.webkit.JavascriptInterface
			public void close() {
				super.close();
				// Without a back listener, close does nothing beyond super.close().
				if (backBtnListener != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							backBtnListener.onClick(webView);
						}
					});
				}
			}
		}, "errorJsInterface");
		webView.addJavascriptInterface(new DownloadBridge(getContext(), REQUEST_CODE_KEY), "downloadJsInterface");
		if (getContext() instanceof Activity) {
			WebViewUtils.attach((Activity) getContext(), webView);
		}

		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new WebChromeClient() {
		});
		WebViewConfigurator.configure(webView.getSettings(), getContext());
	}

	public void setCanErrorPageClose(boolean canErrorPageClose) {
		this.canErrorPageClose = canErrorPageClose;
	}

	/**
	 * Passing this as the root attaches the inflated layout to this view; the linear interpolator
	 * keeps the rotation speed constant.
	 */
	private void showLoadingAnimation(Context aty) {
		final View loadingView = View.inflate(aty, R.layout.layout_loading, this);
		View loading = loadingView.findViewById(R.id.loading_circle_progress);
		loading.clearAnimation();
		Animation rotateAnimation = AnimationUtils.loadAnimation(aty, R.anim.loading_circle_anim);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		loading.startAnimation(rotateAnimation);
	}

	/**
	 * Records pageType. On start, 10 and 20 set the primary or secondary flag to "0", and 11 and
	 * 21 set it to "1". On stop, only 11 and 21 reset their flag to "0". For example, 21 sets the
	 * secondary flag to "1" when its page finishes and back to "0" on release.
	 */
	private void notifyPageState(Context ctx, boolean running, int pageType) {
		this.pageType = pageType;
		if (running) {
			switch (pageType) {
			case 10:
				CommandType.setPrimaryFlag(ctx, "0");
				break;
			case 11:
				CommandType.setPrimaryFlag(ctx, "1");
				break;
			case 20:
				CommandType.setSecondaryFlag(ctx, "0");
				break;
			case 21:
				CommandType.setSecondaryFlag(ctx, "1");
				break;
			}
		} else {
			switch (pageType) {
			case 11:
				CommandType.setPrimaryFlag(ctx, "0");
				break;
			case 21:
				CommandType.setSecondaryFlag(ctx, "0");
				break;
			}
		}
	}

	protected boolean isWdsPage(String url) {
		return !StringUtils.isEmpty(url) && url.contains("wds=2");
	}

	View.OnClickListener backBtnListener;

	public void setBackBtnEvent(View.OnClickListener listener) {
		this.backBtnListener = listener;
	}

	@Subscribe
	public void onBleConnectStateChanged(com.ixdevia.blebiz.event.BleConnectEvent event) {
		// Acts only while GMThome.html is the current page. The flag is set on the handler's
		// thread, since EventBus delivers on the posting thread by default.
		if (normalUrl != null && normalUrl.contains("GMThome.html")) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					CommandType.setPrimaryFlag(getContext(), event.isConnected() ? "0" : "1");
				}
			});
		}
	}

	@Subscribe
	public void onCatchBattery(com.ixdevia.biz.data.BatteryData event) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				CommandType.setSecondaryFlag(getContext(), event.isCharging() ? "0" : "1");
			}
		});
	}

	OnLoadCompleteListener onLoadCompleteListener;

	public void setOnLoadCompleteListenner(OnLoadCompleteListener listenner) {
		this.onLoadCompleteListener = listenner;
	}

	public void loadAboutBlank() {
		loadPage("about:blank");
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * Does nothing unless registered, so unregistering never runs twice. After teardown it blanks
	 * the page, shows the spinner and resets page-state flags.
	 */
	public void release() {
		running = false;
		if (timer != null) {
			getContext().unregisterReceiver(receiver);
			EventBus.getDefault().unregister(this);
			timer.cancel();
			timer = null;
			if (delayedTask != null) {
				handler.removeCallbacks(delayedTask);
				delayedTask = null;
			}
			loadAboutBlank();
			setDisplayedChild(0);
			notifyPageState(getContext(), false, pageType);
		}
	}

	Runnable delayedTask;

	@Subscribe
	public void cleanCache(CleanCacheEvent event) {
		// normalUrl keeps the last real page because onPageFinished ignores the error URL, so
		// refresh returns there.
		webView.loadUrl(errorPageUrl);
	}

	@Subscribe
	public void reloadMainWeb(ReloadMainWebEvent event) {
		// Reloads only when the page key is a substring of normalUrl.
		if (normalUrl != null && normalUrl.contains(event.pageKey)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(normalUrl);
				}
			});
		}
	}
	@Subscribe
	public void executeJs(CommonsJsInterface.CrossExcuteJs route) {
		// Calls the page function named by procedureName, passing result as an escaped string
		// literal.
		if (normalUrl != null && normalUrl.contains(route.tag)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:"+route.procedureName+"("+jsStringLiteral(String.valueOf(route.result))+")");
				}
			});
		}
	}

	private static String jsStringLiteral(String value) {
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++)
					sb.append('0');
				sb.append(hex);
			}
		}
		return sb.append('\'').toString();
	}
}
