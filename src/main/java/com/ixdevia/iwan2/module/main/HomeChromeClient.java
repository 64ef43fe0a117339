/*
 * Forwards page load progress to the host activity's window progress bar. The WebView's 0–100
 * value is scaled to the window's 0–10000 range, so 45 becomes 4500.
 */
package com.ixdevia.iwan2.module.main;

import android.webkit.WebView;

import com.ixdevia.iwan2.module.web.BaseChromeClient;

class HomeChromeClient extends BaseChromeClient {
	final WebHomeFragment owner;

	HomeChromeClient(WebHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// The fragment may be detached while the page is still loading, and then there is no
		// activity to update.
		if (this.owner.getActivity() != null) {
			this.owner.getActivity().setProgress(newProgress * 100);
		}
	}
}
