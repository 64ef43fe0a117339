package com.ixdevia.iwan2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.IOException;

/**
 * Turns one character of the caller's name into the band's 16x16 dot matrix: 32 bytes, two per
 * row, the leftmost dot in the high bit.
 */
public class GlyphEncoder {

	static final int SIZE = 16;

	public static byte[] encode(Context context, char c) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		if (bitmap == null) {
			throw new IOException("no bitmap for " + c);
		}
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		new Canvas(bitmap).drawText(String.valueOf(c), SIZE / 2, SIZE - 2, paint);
		byte[] dots = new byte[SIZE * SIZE / 8];
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				if (Color.alpha(bitmap.getPixel(x, y)) > 127) {
					dots[y * 2 + x / 8] |= 0x80 >> (x % 8);
				}
			}
		}
		bitmap.recycle();
		return dots;
	}
}
