/*
 * Opens a WebFragment inside CommonPortraitActivity by replaying the intent that
 * WebFragment.gotoActivity started. The BizWebView is found as the first child of the fragment's
 * root view, and the tests drive it through its WebView, its JavaScript interfaces and its
 * WebViewClient. The checks cover the loaded address, the download request and its progress call
 * back into the page, and the reload after an error page. They also cover ignoring events before
 * any page has finished, and the teardown that loads about:blank and drops the EventBus
 * registration.
 */
package com.ixdevia.iwan2.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixdevia.blebiz.event.BleConnectEvent;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.CommonPortraitActivity;
import com.ixdevia.iwan2.common.app.service.DownloadState;
import com.ixdevia.iwan2.common.app.service.DownloadTaskService;
import com.ixdevia.iwan2.common.jsinterface.CommonsJsInterface;
import com.ixdevia.iwan2.common.jsinterface.DownloadBridge;
import com.ixdevia.iwan2.common.jsinterface.PageErrorJsInterface;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The other version's web page, hosted by the portrait activity, loads its address, routes the page's calls and shows its downloads' progress. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

	@Test
	public void hostedPageLoadsAndRoutesItsCalls() {
		Application app = RuntimeEnvironment.getApplication();
		String page = BizWebView.buildUrl(app, "/fitbands/en/help.html");
		// Robolectric only records this start, so the recorded intent is built into the hosting
		// activity next.
		WebFragment.gotoActivity(Robolectric.buildActivity(Activity.class).setup().get(), page);
		ActivityController<CommonPortraitActivity> controller = Robolectric.buildActivity(
				CommonPortraitActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		BizWebView view = (BizWebView) ((ViewGroup) controller.get().getSupportFragmentManager()
				.findFragmentById(R.id.layout_content).getView()).getChildAt(0);
		WebView webView = view.getWebView();
		// buildUrl prepends the local web host to the given path.
		assertEquals("http://127.0.0.1:18090/fitbands/en/help.html", shadowOf(webView).getLastLoadedUrl());

		((DownloadBridge) shadowOf(webView).getJavascriptInterface("downloadJsInterface"))
				.download("http://127.0.0.1:18090/files/a.zip");
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownloadTaskService.class.getName(), download.getComponent().getClassName());
		// The service is given the view's request code, and the progress broadcast below carries
		// the same code.
		assertEquals(BizWebView.REQUEST_CODE_KEY, download.getStringExtra("PARAM_REQUEST_CODE"));
		Intent progress = new Intent(DownloadTaskService.actionName).putExtra("PARAM_REQUEST_CODE", BizWebView.REQUEST_CODE_KEY)
				.putExtra("PARAM_CASE", DownloadState.progress).putExtra("PARAM_TOTAL_SIZE", 200).putExtra("PARAM_CURRENT_SIZE", 50);
		app.sendBroadcast(progress);
		shadowOf(Looper.getMainLooper()).idle();
		// 50 of 200 bytes becomes 25 percent in the page call.
		assertEquals("javascript:downloadprogress(25)", shadowOf(webView).getLastLoadedUrl());

		((PageErrorJsInterface) shadowOf(webView).getJavascriptInterface("errorJsInterface")).close();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
	}

	/** Opens the hosted page in the portrait activity. */
	private static ActivityController<CommonPortraitActivity> open(String page) {
		Application app = RuntimeEnvironment.getApplication();
		WebFragment.gotoActivity(Robolectric.buildActivity(Activity.class).setup().get(), page);
		return Robolectric.buildActivity(CommonPortraitActivity.class, shadowOf(app).getNextStartedActivity()).setup();
	}

	private static BizWebView viewOf(ActivityController<CommonPortraitActivity> controller) {
		return (BizWebView) ((ViewGroup) controller.get().getSupportFragmentManager()
				.findFragmentById(R.id.layout_content).getView()).getChildAt(0);
	}

	@Test
	public void aPageThatFailsWhileStartingIsReloadedFromTheErrorPageAndTheViewIsReleased() {
		String page = BizWebView.buildUrl(RuntimeEnvironment.getApplication(), "/fitbands/en/help.html");
		ActivityController<CommonPortraitActivity> controller = open(page);
		BizWebView view = viewOf(controller);
		WebView webView = view.getWebView();

		// Calling the client directly mimics a lookup failure while the page is starting, and the
		// view answers by loading its error page.
		view.webViewClient.onPageStarted(webView, page, null);
		view.webViewClient.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", page);
		assertEquals(view.errorPageUrl, shadowOf(webView).getLastLoadedUrl());
		view.webViewClient.onPageStarted(webView, view.errorPageUrl, null);
		view.webViewClient.onPageFinished(webView, view.errorPageUrl);
		((PageErrorJsInterface) shadowOf(webView).getJavascriptInterface("errorJsInterface")).refresh();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());

		controller.pause().stop().destroy();
		// The view's EventBus registration ends with the activity.
		assertFalse(EventBus.getDefault().isRegistered(view));
		assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void bandAndPageEventsBeforeAnyPageFinishedAreIgnored() {
		ActivityController<CommonPortraitActivity> controller = open(
				BizWebView.buildUrl(RuntimeEnvironment.getApplication(), "/fitbands/en/help.html"));
		BizWebView view = viewOf(controller);
		view.onBleConnectStateChanged(new BleConnectEvent(true));
		ReloadMainWebEvent reload = new ReloadMainWebEvent();
		reload.pageKey = "help";
		view.reloadMainWeb(reload);
		CommonsJsInterface.CrossExcuteJs js = new CommonsJsInterface.CrossExcuteJs();
		js.tag = "help";
		js.procedureName = "show";
		js.result = "1";
		view.executeJs(js);
		// Drains posted work so that a load queued by any of these events would show before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://127.0.0.1:18090/fitbands/en/help.html", shadowOf(view.getWebView()).getLastLoadedUrl());
		controller.pause().stop().destroy();
	}
}
