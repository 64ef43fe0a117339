/*
 * Starts CloudServer on its default port, keeping its data in target/start/cloud-data.json. It
 * then builds each activity that the launcher intent leads to, following every next started
 * activity until none is queued. The last activity's decor view is walked for visible texts and
 * drawn into a bitmap that is saved as a PNG. Native graphics mode lets that drawing produce real
 * pixels.
 */
package com.ixdevia.fitband;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the cloud-server stand-in, then the manifest's
 * launcher activity under Robolectric, follows the activities it opens, prints the texts shown on the last one and
 * saves a PNG of it under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MyApplication.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		new File("target/start").mkdirs();
		CloudServer server = CloudServer.start(CloudServer.DEFAULT_PORT, new File("target/start/cloud-data.json"));
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = null;
		// Loops until no activity is queued; if the launcher intent is null, the loop never runs
		// and activity stays null.
		while (intent != null) {
			System.out.println("start: " + intent.getComponent().getClassName());
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			// Idling runs work posted during setup, which may start the next activity, before the
			// queue is checked.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("screen: " + activity.getClass().getName());
		printTexts(root);
		// Width and height are clamped to at least 1 because createBitmap rejects zero sizes; a
		// 0×0 root gives a 1×1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start/" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("png: " + file.getAbsolutePath());
		server.stop();
	}

	private static void printTexts(View view) {
		// Hidden views are skipped together with their whole subtree.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An EditText with empty text prints its hint instead; every other TextView prints its
			// own text.
			CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("  text: " + shown);
			}
		}
		// Recurses depth-first into the children in index order, so the texts print in layout tree
		// order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
