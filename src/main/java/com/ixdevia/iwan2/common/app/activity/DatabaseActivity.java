/*
 * Activity with a fixed content layout, a matte overlay for loading and progress, and a database
 * helper fetched in initContent and released in releaseResources. It closes itself when the finish
 * broadcast from sendFinishBroadcast arrives. While the matte is showing, Back hides the matte
 * instead of leaving the screen.
 */
package com.ixdevia.iwan2.common.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.app.widget.MatteLayer;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.IOException;
import java.sql.SQLException;

/**
 * 集成了数据库的Activity。
 */
public class DatabaseActivity extends BaseActivity {

	/**
	 * 数据库实例引用。
	 */
	private DatabaseHelper databaseHelper = null;
	
	private MatteLayer matteLayer;
	
	
	/**
	 * Registered in initContent and unregistered in releaseResources; when the broadcast arrives,
	 * the receiver calls finish() on this activity.
	 */
	private SafeReceiver finishReceiver = new DatabaseFinishReceiver(this);
	
	public static void sendFinishBroadcast(Context context){
		Intent intent = new Intent("fitbnad1.com.ixdevia.fitband.finish");
		
		context.sendBroadcast(intent);
	}

	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);
		
		setContentView(R.layout.main_content_view);

		// Fetched eagerly here. Because this class overrides getDatabaseHelper, BaseActivity's own
		// lazy field stays null, and BaseActivity.onDestroy does not release the helper a second
		// time.
		databaseHelper = DatabaseHelper.getHelper(this);
		
		matteLayer=(MatteLayer) findViewById(R.id.matteLayer);
		
		// 取内容extras
		if (savedInstanceState == null) {
			// On recreation, saved state takes precedence; on first launch this is the intent's
			// extras, which can be null.
			intentExtras = getIntent().getExtras();
		} else {
			intentExtras = savedInstanceState;
		}
		
		//注册关闭监听
		IntentFilter filter = new IntentFilter("fitbnad1.com.ixdevia.fitband.finish");
		registerReceiver(finishReceiver, filter);
	}

	@Override
	protected void releaseResources() throws SQLException {
		super.releaseResources();
		
		//注销关闭监听
		unregisterReceiver(finishReceiver);

		 OpenHelperManager.releaseHelper();
		 databaseHelper = null;
	}

	public DatabaseHelper getDatabaseHelper() {
		return databaseHelper;
	}

	public void setMatteVisible(boolean visible) {
		matteLayer.toggleLoading(visible);
	}
	public void showMatte(boolean visible, String content) {
		matteLayer.toggleLoading(visible, content);
	}
	/**
	 * activity传过来的内容参数
	 */
	public Bundle intentExtras;
	
	public void simulateBackPress(){
		// Sending both the down and up events makes this act like a real Back press, and onKeyDown
		// handles the down event.
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
	
	/**
	 * 当某个按键按下时触发此函数
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back while the matte is shown clears both loading and progress and returns true, so
			// the activity stays open.
			if (matteLayer.isShown()) {
				matteLayer.toggleLoading(false);
				matteLayer.toggleProgress(false,0);
			} else
				state = super.onKeyDown(keyCode, event);
			break;
		default:
			state = super.onKeyDown(keyCode, event);
			break;
		}
		return state;
	}
}
