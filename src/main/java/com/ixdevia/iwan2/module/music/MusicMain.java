/*
 * Music menu screen that opens the song list or the auto-stop settings, and closes from its title
 * bar. The static isRunning flag is set in onCreate and cleared in onDestroy.
 */
package com.ixdevia.iwan2.module.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixdevia.fitband.R;

/**
 * 音乐主界面：进入歌曲列表和自动停止设置。
 */
public class MusicMain extends Activity implements View.OnClickListener {

	/** 主界面是否在运行，歌曲列表返回时据此决定是否重新打开主界面 */
	static boolean isRunning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.music_main);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.Menu_Music);
		findViewById(R.id.relative_title).setOnClickListener(this);
		findViewById(R.id.rl_music_lib).setOnClickListener(this);
		findViewById(R.id.rl_music_set).setOnClickListener(this);
		isRunning = true;
	}

	@Override
	protected void onDestroy() {
		isRunning = false;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The title bar works as a back button by finishing this screen.
		if (R.id.relative_title == v.getId()) {
			finish();
		} else if (R.id.rl_music_lib == v.getId()) {
			startActivity(new Intent(this, MusicLib.class));
		} else if (R.id.rl_music_set == v.getId()) {
			MusicSet.start(this);
		}
	}
}
