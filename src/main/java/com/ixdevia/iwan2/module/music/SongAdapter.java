/*
 * Turns a list of Song objects into list rows showing name, artist and duration, reusing recycled
 * row views.
 */
package com.ixdevia.iwan2.module.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdevia.fitband.R;

import java.util.List;

/**
 * 歌曲列表：歌名、歌手和时长。
 */
class SongAdapter extends BaseAdapter {
	final MusicLib lib;
	private List<Song> songs;

	SongAdapter(MusicLib lib, List<Song> songs, String[] sleepOptions) {
		this.lib = lib;
		this.songs = songs;
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(lib).inflate(R.layout.music_lib_item, null);
		}
		Song song = songs.get(position);
		// Milliseconds are cut to whole seconds, then shown as minutes:seconds, so 125900 ms gives
		// 125 s and "2:05". An hour or more keeps counting minutes: 3725 s shows "62:05".
		int seconds = song.getDuration() / 1000;
		((TextView) convertView.findViewById(R.id.tv_song_name)).setText(song.getDisplayName());
		((TextView) convertView.findViewById(R.id.tv_song_artist)).setText(song.getArtist());
		((TextView) convertView.findViewById(R.id.tv_song_time))
				.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
		return convertView;
	}
}
