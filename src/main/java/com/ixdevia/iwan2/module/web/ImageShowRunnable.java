/*
 * Runnable that switches the given ImageView to VISIBLE each time it runs, for posting to a view's
 * thread.
 */
package com.ixdevia.iwan2.module.web;

import android.view.View;
import android.widget.ImageView;

class ImageShowRunnable implements Runnable {

	final WebActivity activity;
	final ImageView imageView;

	ImageShowRunnable(WebActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		imageView.setVisibility(View.VISIBLE);
	}
}
