/*
 * Shows a QR code for the stored band's MAC address. createView looks up the saved device and,
 * with a MAC and a network, starts QrCodeTask; otherwise a custom toast explains why. Message 2 on
 * the handler runs QrGenerateRunnable on a new thread. generateQrBitmap renders a string into the
 * qrcode field and posts message 1 so QrCodeHandler displays it, so qrcode is written off the
 * handler's thread and read on it.
 */
package com.ixdevia.iwan2.module.weixinband.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;
import com.ixdevia.iwan2.common.db.entity.BtDev;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.BtDevStore;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import dolphin.tools.util.NetworkUtil;

import java.sql.SQLException;
import java.util.Hashtable;

public class QrCodeFragment extends BaseFragment implements View.OnClickListener {
	DatabaseActivity				activity;
	String							uuid;
	ImageView						iv_scan;
	Bitmap							qrcode;
	TextView						tv1;
	/**
	 * Width and height of the generated bitmap in pixels; the pixel buffer below holds 347 * 347 =
	 * 120409 entries.
	 */
	private int						QR_WIDTH	= 347, QR_HEIGHT = 347;
	/**
	 * A Handler built without a Looper binds to the thread that constructs this fragment, which is
	 * where its messages run.
	 */
	Handler							handler		= new QrCodeHandler(this);

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (DatabaseActivity) getActivity();
		View view = inflater.inflate(R.layout.weixinband_fragment, null);
		view.findViewById(R.id.btn_back).setOnClickListener(this);
		iv_scan = (ImageView) view.findViewById(R.id.iv_scan);
		tv1 = (TextView) view.findViewById(R.id.tv1);
		try {
			BtDevStore ds = new BtDevStore(activity, activity.getDatabaseHelper());
			// The device is looked up with a null User; a missing device and a missing MAC both
			// show the tips_6 toast.
			BtDev device = ds.findDevice((User) null);
			if (device != null) {
				String macAddress = device.getMac();
				if (macAddress != null) {
					showMacQrCode(inflater, macAddress);
				} else {
					showTip(inflater, R.string.tips_6, R.string.tips_6_1);
				}
			} else {
				showTip(inflater, R.string.tips_6, R.string.tips_6_1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return view;
	}

	private void showMacQrCode(LayoutInflater inflater, String macAddress) {
		Log.i("WeixinURLServer", "mac=" + macAddress);
		if (NetworkUtil.isAvailable(activity)) {
			new QrCodeTask(this, macAddress).start();
		} else {
			showTip(inflater, R.string.tips_9, R.string.tips_9_1);
		}
	}

	private void showTip(LayoutInflater inflater, int title, int tips) {
		View view = inflater.inflate(R.layout.tips1, null);
		((TextView) view.findViewById(R.id.text1)).setText(title);
		((TextView) view.findViewById(R.id.text2)).setText(tips);
		Toast toast = new Toast(activity);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	final void startQrGeneration() {
		new Thread(new QrGenerateRunnable(this)).start();
	}

	@Override
	public void onClick(View arg0) {
		if (R.id.btn_back ==  arg0.getId()) {
			activity.simulateBackPress();
		}
	}

	public void generateQrBitmap(String data) {
		try {
			// Null or empty input returns early, leaving qrcode unchanged and sending no message.
			if (data == null || "".equals(data) || data.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, String> hstNts = new Hashtable<EncodeHintType, String>();
			hstNts.put(EncodeHintType.CHARACTER_SET, "utf-8");

			BitMatrix bitMatrix = new QRCodeWriter().encode(data,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hstNts);

			// Each matrix module becomes one ARGB pixel at row-major index y * QR_WIDTH + x; for
			// example, x=2, y=1 gives 349. Set modules are opaque black and the others opaque
			// white.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			qrcode = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			qrcode.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

			// Message 1 is sent only after the bitmap is fully filled.
			handler.sendEmptyMessage(1);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
