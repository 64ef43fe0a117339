/*
 * Hosts the settings menu: after the database activity's own setup, it commits a new
 * SettingFragment into the layout_content container. The static start method launches it from any
 * context.
 */
package com.ixdevia.iwan2.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;

import java.io.IOException;

public class SettingActivity extends DatabaseActivity {

	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);
		android.support.v4.app.FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		SettingFragment fragment = new SettingFragment();
		transaction.replace(R.id.layout_content, fragment);
		transaction.commit();
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}
}
