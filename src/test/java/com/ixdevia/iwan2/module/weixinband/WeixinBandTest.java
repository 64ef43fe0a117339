/*
 * Sets up an account on the server, a matching local user, stored credentials and a band MAC. It
 * then opens WeixinBandActivity, waits for its success tip, and decodes the QR image with ZXing to
 * check that it holds the bind URL from the test server.
 */
package com.ixdevia.iwan2.module.weixinband;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.ixdevia.iwan2.common.server.BtDevStore;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudTestSupport;

/** The WeChat screen draws the URL the server gives for the stored band as a QR code. */
@RunWith(RobolectricTestRunner.class)
public class WeixinBandTest extends CloudTestSupport {

	@Test
	public void showsAQrCodeOfTheServersUrlForTheStoredMac() throws Exception {
		register("u1", "pw");
		DatabaseHelper helper = DatabaseHelper.getHelper(context);
		User user = new User();
		user.setId("u1");
		helper.getUserDao().createOrUpdate(user);
		new AccountPrefs(context).saveCredentials("u1", "pw");
		new BtDevStore(context, helper).saveVersions(null, "C0:11:22:33:44:55", "100", "100");
		// The test's helper is released before the activity opens its own.
		OpenHelperManager.releaseHelper();

		WeixinBandActivity activity = Robolectric.buildActivity(WeixinBandActivity.class).setup().get();
		final TextView tip = (TextView) activity.findViewById(R.id.tv1);
		// The URL request is asynchronous, so the test waits for the success tip before it reads
		// the image.
		await(() -> activity.getString(R.string.WeChatBuildQRcodeSuccess).equals(tip.getText().toString()));
		ImageView qr = (ImageView) activity.findViewById(R.id.iv_scan);
		Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		// ZXing reads packed ARGB ints, so the bitmap's pixels are copied row by row into one
		// array of width × height.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		// Only the prefix is checked; the device value after it is not compared.
		assertTrue(text.startsWith("http://127.0.0.1:" + server.getPort() + "/weixin/bind?device="));
	}
}
