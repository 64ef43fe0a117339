/*
 * Image helpers for sharing. One loads a single icon from one of two typed-array resources chosen
 * by type. The other crops a bitmap to a centered circle on a transparent ARGB_8888 square.
 */
package com.ixdevia.iwan2.module.share;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.ixdevia.fitband.R;

public class ImageUtils {

	public static int defaultSize = 20;
	public static double ratio = 1.0 / 3;
	public static double scale = 1.0;

	public static int defaultRadius = 20;
	public static double minStrokeWidth = 8;
	public static double maxStrokeWidth = 16;

	public static double maxSize = 35;
	public static int defaultIndex = 0;


	public static Drawable getIconDrawable(Context context, int index, int type) {
		int resId = 0;
		// Type 1 picks the sex icons and type 2 the photo-select icons; no other type sets a
		// resource id.
		switch (type) {
			case 1: {
				resId = R.array.icons_sex;
				break;
			}
			case 2: {
				resId = R.array.icons_photoselect;
				break;
			}
		}
		TypedArray icons = context.getResources().obtainTypedArray(resId);
		Drawable drawble = icons.getDrawable(index);
		// The drawable is fetched before recycle, since a recycled TypedArray must not be read
		// again.
		icons.recycle();
		return drawble;
	}

	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		int targetWidth, targetHeight;

		// The square's side is the shorter dimension. A tall image keeps its top width-by-width
		// square and a wide one its middle. For 300x200, clip is 50, src is (50,0,250,200) and the
		// output is 200x200 with corner radius 100.
		if (width <= height) {
			roundPx = width / 2;
			left = 0;
			top = 0;
			right = width;
			bottom = width;

			targetWidth =  width;
			targetHeight = width;

			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			// Crop the wider side evenly to a centered square
			float clip = (width - height) / 2;

			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;

			targetWidth = height;
			targetHeight = height;

			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
		final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
		final RectF dstF = new RectF(dst);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// A rounded rect whose radius is half its side is a full circle.
		canvas.drawRoundRect(dstF, roundPx, roundPx, paint);

		// SRC_IN keeps the bitmap only where the circle is opaque, so the corners stay transparent
		// from the drawARGB clear and the gray color never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

}
