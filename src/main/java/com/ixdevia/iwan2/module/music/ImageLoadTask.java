/*
 * Carries one image load's path, bitmap and callback, and the callback receives the path together
 * with the bitmap.
 */
package com.ixdevia.iwan2.module.music;

import android.graphics.Bitmap;

/**
 * 一次图片加载：完成后由LoaderHandler把路径和图片交给回调。
 */
class ImageLoadTask {

	interface ImageCallback {
		void onImageLoaded(String path, Bitmap bitmap);
	}

	ImageCallback callback;
	String path;
	Bitmap bitmap;
}
