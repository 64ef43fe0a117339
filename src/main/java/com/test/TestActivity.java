/*
 * Test screen whose content area is filled, after the base setup, with a BleTestFragment; replace
 * removes any fragment already in layout_content.
 */
package com.test;

import android.os.Bundle;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.test.bletest.BleTestFragment;

import java.io.IOException;

/**
 * 手环测试界面，菜单的"测试"打开（测试版才有）。
 */
public class TestActivity extends DatabaseActivity {
	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, new BleTestFragment()).commit();
	}
}
