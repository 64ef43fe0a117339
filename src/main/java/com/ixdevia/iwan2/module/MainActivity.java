/*
 * Wraps the inherited content view into a left drawer, registers CaseEventReceiver for case events
 * and sync results, starts BandService and, for the plain class only, puts HomeFragment and
 * MenuFragment in place. Other screens reach it through the static sendEvent broadcast.
 * pendingDfuMode is static state shared with CaseEventReceiver, which sends and clears it on event
 * 16. The receiver is registered in initContent and unregistered in releaseResources, so these two
 * calls must stay paired.
 */
package com.ixdevia.iwan2.module;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.app.service.BandService;
import com.ixdevia.iwan2.common.app.widget.MatteLayer;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.server.DailySyncServer;
import com.ixdevia.iwan2.common.server.SyncManager;
import com.ixdevia.iwan2.module.menu.MenuFragment;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.IOException;
import java.io.Serializable;

/**
 * 首页：内容区放日汇总首页，左侧抽屉放菜单（风格1、2）。WebHomeActivity（风格3）换成网页首页。
 * 其他界面通过sendEvent发来的事件码在这里处理。
 */
public class MainActivity extends DatabaseActivity implements DataListener {

	/**
	 * 事件广播，int型"case"为事件码，"obj1"/"obj2"为附带参数。
	 */
	public static final String ACTION_CASE_EVENT = "fitbnad1." + MainActivity.class.getName() + ".ACTION.case_event";

	/**
	 * Same string as ACTION_CASE_EVENT, so both names reach the same receiver.
	 */
	public static final String ACTION_UPDATE = ACTION_CASE_EVENT;

	/**
	 * 同步期间收到的升级请求，同步结束（事件16）后再发出。
	 */
	public static BandMode pendingDfuMode = null;

	DrawerLayout drawerLayout;
	MatteLayer matteLayer;
	private SafeReceiver eventReceiver = new CaseEventReceiver(this);

	public static void launch(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The flag travels as the "isLoadHistory" extra.
	 */
	public static void launchWithHistory(Context context, boolean isLoadHistory) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("isLoadHistory", isLoadHistory);
		context.startActivity(intent);
	}

	/**
	 * 发出事件码：16 进度遮罩已满，17 开始同步（obj1为进度），256 其他界面开始长时间操作，
	 * 257 手环绑定完成，261 本地数据上传完成。
	 */
	public static void sendEvent(Context context, int code, Object obj1, Object obj2) {
		Intent intent = new Intent(ACTION_CASE_EVENT);
		intent.putExtra("case", code);
		// Non-Serializable or null arguments are left out, so the receiver sees them as missing;
		// case 17 then reads 0 progress.
		if (obj1 instanceof Serializable) {
			intent.putExtra("obj1", (Serializable) obj1);
		}
		if (obj2 instanceof Serializable) {
			intent.putExtra("obj2", (Serializable) obj2);
		}
		context.sendBroadcast(intent);
	}

	/**
	 * 同步数据；loadHistory时再从平台取回startDate到endDate（yyyyMMdd，null为全部）的日数据。
	 */
	public static void syncData(Context context, boolean upload, boolean history, boolean loadHistory,
			String startDate, String endDate) {
		// Each getHelper here is matched by the releaseHelper call at the end.
		DatabaseHelper helper = DatabaseHelper.getHelper(context);
		new SyncManager(context, helper).sync(upload, history);
		// Daily data is fetched only when loadHistory is set; the dates are passed on unchanged.
		if (loadHistory) {
			new DailySyncServer(context, helper).sync(startDate, endDate, null);
		}
		OpenHelperManager.releaseHelper();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		try {
			super.initContent(savedInstanceState);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 内容布局放进抽屉布局，菜单在左侧抽屉
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		// The first child is the content view set by the base class; it goes in at index 0, where
		// DrawerLayout expects its main content, ahead of the drawer panels.
		View content = root.getChildAt(0);
		root.removeView(content);
		drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.main_drawer, root, false);
		drawerLayout.addView(content, 0, new DrawerLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(drawerLayout);
		// Looked up after the drawer is attached to the root, so the view is found there.
		matteLayer = (MatteLayer) findViewById(R.id.matteLayer);

		IntentFilter filter = new IntentFilter(ACTION_CASE_EVENT);
		filter.addAction(SyncManager.SYNC_RESULT_ACTION);
		registerReceiver(eventReceiver, filter);
		// 手环服务随首页启动，自动连接已绑定的手环
		BandService.start(this);

		// 风格3的首页和菜单由WebHomeActivity放入
		if (getClass() == MainActivity.class) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.layout_content, new HomeFragment()).commit();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.layout_menu, new MenuFragment()).commit();
		}
	}

	/**
	 * 打开或关闭侧滑菜单。
	 */
	@Override
	public void onUpdate() {
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			drawerLayout.openDrawer(Gravity.LEFT);
		}
	}

	@Override
	protected void onResumeHook() {
		// Resume and pause reach HomeFragment as broadcasts, not as direct calls.
		sendBroadcast(new Intent(HomeFragment.ACTION_RESUME));
	}

	@Override
	protected void onPauseHook() {
		sendBroadcast(new Intent(HomeFragment.ACTION_PAUSE));
	}

	@Override
	protected void releaseResources() throws java.sql.SQLException {
		// Unregistered before the base release; it pairs with the registerReceiver call in
		// initContent.
		unregisterReceiver(eventReceiver);
		super.releaseResources();
	}
}
