/*
 * Hosts MoneyFragment for a chosen date passed under the extra key "key1". start() puts the date
 * in the intent, onSaveInstanceState saves it under the same key, and the fragment reads it from
 * intentExtras.
 */
package com.ixdevia.iwan2.module.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;

import java.io.IOException;
import java.util.Date;

public class MoneyActivity extends DatabaseActivity {

	private Date date;

	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);
		date = (Date) intentExtras.getSerializable("key1");
		MoneyFragment f = new MoneyFragment();
		// replace removes any fragment already held in layout_content.
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, f).commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("key1", date);
		super.onSaveInstanceState(outState);
	}

	public static void start(Context c, Date date) {
		Intent i = new Intent(c, MoneyActivity.class);
		i.putExtra("key1", date);
		c.startActivity(i);
	}
}
