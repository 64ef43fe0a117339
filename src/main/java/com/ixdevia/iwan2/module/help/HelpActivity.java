/*
 * Hosts the help screen. initContent places a HelpPageFragment in the layout_content container.
 * openHelp instead sends the user to a web help page inside WebActivity.
 */
package com.ixdevia.iwan2.module.help;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.module.help.fragment.HelpPageFragment;
import com.ixdevia.iwan2.module.web.WebActivity;
import com.ixdevia.iwan2.util.BandStatus;

import java.io.IOException;

public class HelpActivity extends DatabaseActivity {
	
	@Override
	public void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);
		FragmentManager fragmentMgr = getSupportFragmentManager();
		// replace rather than add, so running initContent again still leaves a single help
		// fragment in the container.
		fragmentMgr.beginTransaction().replace(R.id.layout_content, new HelpPageFragment()).commit();
	}
	
	public static void openHelp(Context context){
		// Chinese locales get "/fitbands/help.html" and all others get "/fitbands/en/help.html".
		// The username query value is fixed.
		WebActivity.start(context, WebActivity.buildUrl(context, "/fitbands" + (BandStatus.isChinese(context) ? "" : "/en")
				+ "/help.html?username=xxx"));
	}

}
