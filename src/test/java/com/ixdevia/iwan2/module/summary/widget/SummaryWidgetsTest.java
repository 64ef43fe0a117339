package com.ixdevia.iwan2.module.summary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ixdevia.fitband.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The home widgets step their drawing toward the set value and draw inside their own bounds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SummaryWidgetsTest {

	/** Lays the view out at (150, 120) in a parent, animates it, and draws it alone. */
	static Bitmap placeAndDraw(View view, int width, int height) {
		FrameLayout parent = new FrameLayout(view.getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.leftMargin = 150;
		params.topMargin = 120;
		parent.addView(view, params);
		int spec = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
		parent.measure(spec, spec);
		parent.layout(0, 0, 600, 600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void doughnutRingAnimatesToItsProgress() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		DoughnutProgressBar ring = new DoughnutProgressBar(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.doughnutStrokeWidth, "10px").addAttribute(R.attr.doughnutFillColor, "#FF0000").build());
		ring.setProgress(40);
		Bitmap bitmap = placeAndDraw(ring, 100, 100);
		assertEquals(40, ring.drawnProgress);
		// the filled arc starts at 12 o'clock of the view's own square
		assertEquals(Color.RED, bitmap.getPixel(50, 10));
	}

	@Test
	public void rulerDotMovesToTheScoreOverItsBar() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		PlotGradientColorBarRuler ruler = new PlotGradientColorBarRuler(activity, null);
		ruler.setProgress(80);
		Bitmap bitmap = placeAndDraw(ruler, 250, 50);
		assertEquals(80, ruler.currentValue);
		// the bar bitmap fills the bottom third of the view itself
		assertNotEquals(0, Color.alpha(bitmap.getPixel(125, 45)));
	}
}
