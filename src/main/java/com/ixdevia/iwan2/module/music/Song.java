/*
 * Plain holder for one media-library track, filled through setters. Duration is in milliseconds,
 * and only name, artist and duration have getters, which SongAdapter reads for display.
 */
package com.ixdevia.iwan2.module.music;

/**
 * 媒体库中的一首歌曲。
 */
public class Song {
	private int id;
	private String displayName;
	private String artist;
	private int duration;// 毫秒
	private String data;// 文件路径
	private String albumKey;

	public void setId(int id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setAlbumKey(String albumKey) {
		this.albumKey = albumKey;
	}
}
