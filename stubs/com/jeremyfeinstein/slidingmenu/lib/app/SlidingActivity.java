package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's activity base (no registry serves the library): the
 * layout given to setContentView is the content of a SlidingMenu; getSlidingMenu() gives that
 * menu and toggle() opens or closes it. Options items reach
 * onOptionsItemSelected as ActionBarSherlock's MenuItem.
 */
public class SlidingActivity extends Activity {
	private SlidingMenu menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		menu.setContent(getLayoutInflater().inflate(layoutResID, null));
		super.setContentView(menu);
	}

	public SlidingMenu getSlidingMenu() {
		return menu;
	}

	public void toggle() {
		menu.toggle();
	}

	@Override
	public final boolean onOptionsItemSelected(android.view.MenuItem item) {
		return onOptionsItemSelected(new MenuItemWrapper(item));
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
