/*
 * SlidingActivity base that sets up a left sliding menu, the shared content layout and a matte
 * overlay for loading and progress, and closes itself on the same finish broadcast as
 * DatabaseActivity. onCreate is final, so subclasses extend initLayout instead. Pause, resume and
 * touch events are reported to Bugtags, and any Bugtags error is printed and ignored.
 */
package com.ixdevia.iwan2.common.app.activity;

import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.bugtags.library.Bugtags;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.app.widget.MatteLayer;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

/**
 * @说明 可以当实侧拉式基类。只是简单的实现了侧拉式。
 */
public class SlidingMenuActivity extends SlidingActivity {
	private MatteLayer matteLayer;
	private TextView titleView;
	private View progressBar;

	private SafeReceiver finishReceiver = new SlidingMenuFinishReceiver(this);

	protected void initLayout(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		// The menu is configured before setContentView, and views are looked up only afterwards;
		// bindViews and the matte lookup depend on the new layout being set.
		configureSlidingMenu();
		setContentView(R.layout.main_content_view);
		bindViews();
		
		matteLayer=(MatteLayer) findViewById(R.id.matteLayer);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Unlike BaseActivity, this class sets the window format after super.onCreate.
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		//注册关闭监听
		IntentFilter filter = new IntentFilter("fitbnad1.com.ixdevia.fitband.finish");
		// The receiver is registered before initLayout, so even when initLayout throws, the
		// unregister in onDestroy has a matching registration.
		registerReceiver(finishReceiver, filter);
		
		try {
			initLayout(savedInstanceState);
		}
		catch(Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		//注销关闭监听
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	
	@Override
	protected void onPause() {
		// Here the super call comes first and Bugtags second, the reverse of BaseActivity's order.
		super.onPause();
		try {
			Bugtags.onPause(this);
		}
		catch(Exception ex) { ex.printStackTrace();	}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			Bugtags.onResume(this);
		}
		catch(Exception ex) { ex.printStackTrace();	}
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) 
    {
		try {
			Bugtags.onDispatchTouchEvent(this, ev);
		}
		catch(Exception ex) { ex.printStackTrace();	}
		
		
		return super.dispatchTouchEvent(ev);
   }
	
	/**
	 * The home item always reports handled after calling toggle(). Every other item is left to the
	 * parent.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean select = true;
		
        switch (item.getItemId()) {
        case android.R.id.home:
        	toggle();
        	break;
        default:
            select = super.onOptionsItemSelected(item);
            break;
        }
        return select;
	}

	/**
	 * These matte methods require that initLayout reached the matteLayer lookup; the progress
	 * variants return whatever MatteLayer.toggleProgress returns.
	 */
	public void setMatteVisible(boolean visible) {
		matteLayer.toggleLoading(visible);
	}
	public void showMatte(boolean visible, String content) {
		matteLayer.toggleLoading(visible, content);
	}
	public int setMatteProgress(boolean visible,int progress) {
		return matteLayer.toggleProgress(visible,progress);
	}
	public int setMatteProgressText(boolean visible,int progress,String text) {
		return matteLayer.toggleProgress(visible,progress,text);
	}
	public int getProgress() {
		return 	matteLayer.getProgressBarProgress();
	}
	private void configureSlidingMenu() {
		SlidingMenu menu = getSlidingMenu();
		menu.setMode(SlidingMenu.LEFT);

		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(null);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// A fade degree of 0.15 dims the menu as it opens. Margin touch mode lets the menu open
		// only by dragging from the screen edge. A behind scroll scale of 0 keeps the menu still
		// while the content slides over it.
		menu.setFadeDegree(0.15f);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setBehindScrollScale(0.0f);
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.textView_title);
		progressBar = findViewById(R.id.progressBar);
	}
}
