/*
 * Base FragmentActivity whose lifecycle methods are final and call overridable hooks instead, so
 * subclasses extend initContent, setupFragment, releaseResources and the on*Hook methods. Each
 * hook runs inside a try that prints and swallows any Throwable, so a failing hook never blocks
 * the framework's own lifecycle call. Pause, resume and touch events are also reported to
 * StatService and Bugtags. The database helper is fetched lazily and released in onDestroy only if
 * it was fetched.
 */
package com.ixdevia.iwan2.common.app.activity;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.bugtags.library.Bugtags;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.IOException;
import java.sql.SQLException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 基本Activity。
 * 已经包含了常见生命周期方法的覆写。
 */
@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// The window format is set before super.onCreate, ahead of any content that initContent
		// sets.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onCreate(savedInstanceState);
		
		try {
			// Order matters: initContent runs before extras is assigned, so its overrides still
			// see extras as null, while setupFragment runs after and can read it. If initContent
			// throws, extras stays null and setupFragment is skipped.
			initContent(savedInstanceState);
			extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
			setupFragment(savedInstanceState);
		}
		catch(Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The starting intent's extras (an empty bundle when it has none), set before setupFragment.
	 */
	protected Bundle extras;

	/**
	 * Runs after initContent; fragment hosts put their fragment into R.id.layout_content here.
	 */
	protected void setupFragment(Bundle bundle) throws ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {
	}

	private DatabaseHelper databaseHelper;

	/**
	 * The database, taken on first use and released when the activity is destroyed.
	 */
	public DatabaseHelper getDatabaseHelper() {
		// Only the first call fetches the helper; this field being non-null is also what tells
		// onDestroy to release it.
		if (databaseHelper == null) {
			databaseHelper = DatabaseHelper.getHelper(this);
		}
		return databaseHelper;
	}

	protected void initContent(Bundle savedInstanceState) throws IOException {
		if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
	}
	
	@Override
	protected final void onDestroy() {
		try {
			// Subclass cleanup runs first, while any lazily fetched helper is still held.
			releaseResources();
		}
		catch(Throwable ex) {
			ex.printStackTrace();
		}
		
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
		super.onDestroy();
	}
	
	protected void releaseResources() throws SQLException {
	}

	@Override
	protected final void onPause() {
		try {
			// The analytics and Bugtags calls sit in their own try, so a failure there does not
			// skip onPauseHook.
			StatService.onPause(this);
			Bugtags.onPause(this);
		}
		catch(Exception ex) { ex.printStackTrace();	}
		try {
			onPauseHook();
		}
		catch(Throwable ex) {
			ex.printStackTrace();
		}

		super.onPause();
	}

	protected void onPauseHook() throws SQLException {
	}
	
	@Override
	protected final void onResume() {
		try {
			StatService.onResume(this);
			Bugtags.onResume(this);
		}
		catch(Exception ex) { ex.printStackTrace();	}
		
		
		try {
			onResumeHook();
		}
		catch(Throwable ex) {
			ex.printStackTrace();
		}
		
		super.onResume();
	}

	protected void onResumeHook() throws IOException, XmlPullParserException {
	}
	
	@Override
	protected final void onStart() {
		try {
			// As in onPause and onResume, each hook runs before its matching super call.
			onStartHook();
		}
		catch(Throwable ex) {
			ex.printStackTrace();
		}
		
		super.onStart();
	}

	protected void onStartHook() { }
	
	@Override
	protected final void onStop() {
		try {
			onStopHook();
		}
		catch(Throwable ex) {
			ex.printStackTrace();
		}
		
		super.onStop();
	}

	protected void onStopHook() { }
	
	@Override
	protected final void onRestart() {
		try {
			onRestartHook();
		}
		catch(Throwable ex) {
			ex.printStackTrace();
		}
		
		super.onRestart();
	}

	protected void onRestartHook() { }
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) 
    {
		try {
			// A Bugtags failure is printed and ignored, so normal touch dispatch still happens.
			Bugtags.onDispatchTouchEvent(this, ev);
		}
		catch(Exception ex) { ex.printStackTrace();	}
		
		
		return super.dispatchTouchEvent(ev);
   }
}
