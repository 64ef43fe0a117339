/*
 * Base fragment that routes onCreateView to the abstract createView and onDestroyView to
 * destroyView, and exposes the database helper of the hosting activity.
 */
package com.ixdevia.iwan2.common.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevia.iwan2.common.app.activity.BaseActivity;
import com.ixdevia.iwan2.common.db.DatabaseHelper;

/**
 * 页面的基类：内容视图由createView创建，由destroyView释放。
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// destroyView runs before super.onDestroyView, so subclass cleanup happens ahead of the
		// framework's own teardown.
		destroyView();
		super.onDestroyView();
	}

	/**
	 * 创建内容视图。
	 */
	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * 释放内容视图持有的资源。
	 */
	protected void destroyView() {
	}

	/**
	 * 所在Activity的数据库实例。
	 */
	public DatabaseHelper getDbHelper() {
		// Requires the fragment to be attached to a BaseActivity: a detached fragment has a null
		// activity, and a host of any other type fails the cast.
		return ((BaseActivity) getActivity()).getDatabaseHelper();
	}
}
