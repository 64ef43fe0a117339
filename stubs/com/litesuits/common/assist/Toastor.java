package com.litesuits.common.assist;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for LiteCommon's toast helper (no registry serves the library): shows short toasts.
 */
public class Toastor {
	private final Context context;

	public Toastor(Context context) {
		this.context = context.getApplicationContext();
	}

	public void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
