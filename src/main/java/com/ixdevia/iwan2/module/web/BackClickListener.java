/*
 * Click handler that closes the owning WebActivity by calling its finish method.
 */
package com.ixdevia.iwan2.module.web;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final WebActivity activity;

	BackClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
