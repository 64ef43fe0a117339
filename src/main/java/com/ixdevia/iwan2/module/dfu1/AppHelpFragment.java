/*
 * Shows a help text from a string resource in an alert dialog, optionally followed by the app's
 * version name. The factory methods store the resource id and the version flag in the arguments
 * bundle, and onCreateDialog reads them back when the dialog is built, so both values survive the
 * fragment being recreated.
 */
package com.ixdevia.iwan2.module.dfu1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.ixdevia.fitband.R;

public class AppHelpFragment extends DialogFragment {

	private final static String ARG_TEXT = "ARG_TEXT";
	private final static String ARG_VERSION = "ARG_VERSION";

	/***
	 * 创建实例
	 *
	 * @param resHelpText
	 *            帮助文本。此帮助文本需要是R.string中的资源id
	 * @param addVersionName
	 *            是否添加应用程序当前版本号
	 * @return 返回创建的实例
	 */
	public static AppHelpFragment getInstance(int resHelpText, boolean addVersionName) {
		AppHelpFragment fragment = new AppHelpFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_TEXT, resHelpText);
		args.putBoolean(ARG_VERSION, addVersionName);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Same as the two-argument factory with the version flag set to false.
	 */
	public static AppHelpFragment getInstance(int resHelpText) {
		AppHelpFragment fragment = new AppHelpFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_TEXT, resHelpText);
		args.putBoolean(ARG_VERSION, false);
		fragment.setArguments(args);
		return fragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		StringBuilder message = new StringBuilder(
				getString(args.getInt(ARG_TEXT)));
		// The version is appended through the about_version format string filled with versionName.
		// If the package lookup fails, the message keeps only the help text.
		if (args.getBoolean(ARG_VERSION)) {
			try {
				PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
				message.append(
						getString(R.string.about_version, packageInfo.versionName)
				);
			} catch (PackageManager.NameNotFoundException e) {
				//ignore
			}
		}
		// The OK button has no listener, so pressing it only dismisses the dialog.
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.about_title).setMessage(message).setPositiveButton(R.string.ok, null).create();
	}
}
