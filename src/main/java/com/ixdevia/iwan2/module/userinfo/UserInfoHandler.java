/*
 * Handler owned by UserInfoFragment that turns message codes into actions on the fragment's
 * activity. Code 0 triggers a local music scan, codes 9, 10, 11, 13 and 14 each show a toast, and
 * any other code does nothing.
 */
package com.ixdevia.iwan2.module.userinfo;

import android.os.Handler;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.music.MusicScanner;
import dolphin.tools.util.ToastUtil;

/**
 * Handle temporary messages
 * 
 */
class UserInfoHandler extends Handler {

	final UserInfoFragment fragment;

	UserInfoHandler(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0: {
			MusicScanner localMusicEngine = new MusicScanner(fragment.activity);
			// The scan and finishUpdate run only if the scanner reports it has not scanned yet;
			// otherwise code 0 does nothing.
			if (!localMusicEngine.isScanned()) {
				localMusicEngine.scan();
				fragment.finishUpdate();
			}
		}
			break;
		case 9: {
			ToastUtil.show(fragment.activity, fragment.getString(R.string.toast_username_null));
		}
			break;
		case 10: {
			ToastUtil.show(fragment.activity, fragment.getString(R.string.toast_password_null));
		}
			break;
		case 11: {
			ToastUtil.show(fragment.activity, fragment.getString(R.string.toast_password_invalid));
		}
			break;
		case 13: {
			ToastUtil.show(fragment.activity, fragment.getString(R.string.toast_reg_name_invalid));
		}
			break;
		case 14: {
			ToastUtil.show(fragment.activity, fragment.getString(R.string.toast_reg_word_invalid));
		}
			break;
		}
	}

}
