/*
 * Screen that hosts the app message management fragment, plus a static helper to start it from any
 * Context.
 */
package com.ixdevia.iwan2.module.alarmclock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.module.alarmclock.remind.AppMessageManagerFragment;

import java.io.IOException;

public class AppMsgManageActivity extends DatabaseActivity {
	@Override
	public void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);
		// Runs after the parent's setup and puts a new fragment into layout_content on each call,
		// replacing what was there.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.layout_content, new AppMessageManagerFragment())
				.commit();
	}

	public static void launch(Context context) {
		context.startActivity(new Intent(context, AppMsgManageActivity.class));
	}
}
