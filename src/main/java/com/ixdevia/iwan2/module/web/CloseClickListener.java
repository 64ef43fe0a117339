/*
 * Click handler that ends the WebActivity through finish, exactly as the back listener does.
 */
package com.ixdevia.iwan2.module.web;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final WebActivity activity;

	CloseClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
