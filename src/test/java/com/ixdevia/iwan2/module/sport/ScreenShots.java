package com.ixdevia.iwan2.module.sport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.Base.ChartArea;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/** Lays a screen out, draws it (so the charts report their ranges), and writes it as a PNG under target/screens. */
public class ScreenShots {

	public static void layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		relayout(root);
		// Robolectric's TabHost keeps every tab's content shown; show only the current one, as Android does
		TabHost tabHost = (TabHost) root.findViewById(android.R.id.tabhost);
		if (tabHost != null) {
			ViewGroup content = tabHost.getTabContentView();
			for (int i = 0; i < content.getChildCount(); i++) {
				content.getChildAt(i).setVisibility(content.getChildAt(i) == tabHost.getCurrentView() ? View.VISIBLE : View.GONE);
			}
			relayout(root);
		}
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		relayout(root);
	}

	/** Runs what is posted, then measures and lays out the whole tree again. */
	static void relayout(View root) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		forceLayout(root);
		root.requestLayout();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static void forceLayout(View view) {
		view.forceLayout();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				forceLayout(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	public static void png(Activity activity, String name) throws IOException {
		layout(activity);
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Taps the chart where x lies, in the middle of its plot area. */
	public static void tap(ChartView chart, double x) {
		ChartArea area = chart.getAreas().get(0);
		double from = area.getXAxis().getScale().getValueAt(0), to = area.getXAxis().getScale().getValueAt(1);
		float px = (float) (area.getPlotBounds().left + (x - from) / (to - from) * area.getPlotBounds().width());
		float py = area.getPlotBounds().centerY();
		long now = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
	}

	/** A package-private field of a chart view. */
	public static Object field(Object object, String name) throws Exception {
		Class<?> type = object.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
			}
		}
	}
}
