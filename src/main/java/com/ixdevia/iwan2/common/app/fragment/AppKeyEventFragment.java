/*
 * Fragment that passes BaseFragment's createView and destroyView on to overridable content hooks
 * and adds key and focus callbacks for subclasses. Every default returns false, returns null or
 * does nothing, so a subclass handles an event only by overriding the matching method.
 */
package com.ixdevia.iwan2.common.app.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.sql.SQLException;

/**
 * 接收所在界面按键和窗口焦点的页面：内容视图由onCreateContentView创建，由onDestroyContentView释放。
 * 返回true表示按键已处理。
 */
public class AppKeyEventFragment extends BaseFragment {

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			return onCreateContentView(inflater, container, savedInstanceState);
		} catch (SQLException e) {
			// A SQLException from onCreateContentView is only printed, and returning null leaves
			// the fragment with no view rather than failing.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void destroyView() {
		onDestroyContentView();
	}

	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
			throws SQLException {
		// The default content is null, so a subclass that overrides nothing shows no view.
		return null;
	}

	protected void onDestroyContentView() {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 最上层页面先于onKeyDown收到按下。
	 */
	public boolean onKeyDownWithTopFragment(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 最上层页面先于onKeyUp收到抬起。
	 */
	public boolean onKeyUpWithTopFragment(int keyCode, KeyEvent event) {
		return false;
	}
}
