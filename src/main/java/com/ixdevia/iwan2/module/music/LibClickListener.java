/*
 * Sends every click on the views it is attached to back to MusicLib.returnToMain.
 */
package com.ixdevia.iwan2.module.music;

import android.view.View;

/**
 * 歌曲列表的标题栏和完成按钮：都回到音乐主界面。
 */
class LibClickListener implements View.OnClickListener {
	final MusicLib lib;

	LibClickListener(MusicLib lib) {
		this.lib = lib;
	}

	@Override
	public void onClick(View v) {
		lib.returnToMain();
	}
}
