/*
 * Hosts the login form in its content area and can swap in the registration form on a back stack.
 * Back navigation therefore returns from registration to login before closing the page.
 */
package com.ixdevia.iwan2.module.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;

import java.io.IOException;

/**
 * 登录页：内容区先显示登录表单，可转到注册表单。
 */
public class LoginActivity extends DatabaseActivity {

	/**
	 * 打开登录页。page为2时直接显示注册表单，其他值显示登录表单。
	 */
	public static void launch(Context context, int page) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("page", page);
		context.startActivity(intent);
	}

	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);
		// After recreation the fragment manager restores the fragments itself, so they are added
		// only on a fresh start.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.layout_content, new UserInfoFragment()).commit();
			if (intentExtras != null && intentExtras.getInt("page") == 2) {
				showRegister();
			}
		}
	}

	/**
	 * 在登录表单之上显示注册表单，返回键回到登录表单。
	 */
	void showRegister() {
		// Adding this transaction to the back stack is what lets navigateBack pop back to the
		// login form instead of finishing.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.layout_content, new RegisterFragment())
				.addToBackStack(null).commit();
	}

	/**
	 * 注册表单返回登录表单；登录表单上则关闭本页。
	 */
	void navigateBack() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}
}
