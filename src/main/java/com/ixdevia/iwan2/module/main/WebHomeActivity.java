/*
 * Main screen shell. It enables the window progress bar, puts WebHomeFragment in the content
 * container and MenuFragment in the menu container, and registers itself as the fragment's sidebar
 * listener. The static helpers start it, and launchWithHistory also adds an "isLoadHistory" extra.
 */
package com.ixdevia.iwan2.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.MainActivity;
import com.ixdevia.iwan2.module.menu.MenuFragment;

public class WebHomeActivity extends MainActivity {
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this runs ahead of
		// super.initContent. HomeChromeClient drives this bar.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		super.initContent(savedInstanceState);
		
		StatusBarUtil.applyStatusBarStyle(this);
		
		//侧滑菜单的homefragment
		WebHomeFragment f = new WebHomeFragment();
		// The fragment's HomeWebViewClient calls this listener's onUpdate when the page asks to
		// open the sidebar.
		f.setSidebarListener(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.layout_content, f).commit();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.layout_menu, new MenuFragment()).commit();
		
	}

	public static void launch(Context context){
		Intent intent = new Intent(context, WebHomeActivity.class);
		context.startActivity(intent);
	}
	
	public static void launchWithHistory(Context context,boolean isLoadHistory){
		Intent intent = new Intent(context, WebHomeActivity.class);
		intent.putExtra("isLoadHistory", isLoadHistory);
		context.startActivity(intent);
	}

}
