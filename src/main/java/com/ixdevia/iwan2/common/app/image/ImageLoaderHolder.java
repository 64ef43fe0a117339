/*
 * Builds one shared instance on the first call and returns that same object afterwards; the static
 * method is synchronized, so concurrent first calls cannot build two, and later calls ignore their
 * context.
 */
package com.ixdevia.iwan2.common.app.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.d.a.a.a.a.c;
import com.d.a.b.c.b_2;
import com.d.a.b.e_2;
import com.d.a.b.g;
import com.d.a.b.i;
import com.ixdevia.fitband.R;

public class ImageLoaderHolder {
	private static g loader;

	public static final synchronized g getImageLoader(
			final Context context) {
		if (loader == null) {
			loader = new i(
					context)
					.a(new c(com.d.a.c.b_2.a(
							context,
							context.getString(R.string.app_name)
									+ "/cache/img")))
					.a(new e_2()
							.b().c()
							.a(com.d.a.b.a.b_2.EXACTLY_STRETCHED)
							.a(Bitmap.Config.ARGB_8888).a(new b_2(300))
							.a().d())
					.a();
		}
		return loader;
	}
}
