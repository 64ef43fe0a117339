/*
 * Hosts the QR code screen: after the base content setup it puts a new QrCodeFragment into
 * R.id.layout_content, and launch starts it from any Context.
 */
package com.ixdevia.iwan2.module.weixinband;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.module.weixinband.qrcode.QrCodeFragment;

import java.io.IOException;

public class WeixinBandActivity extends DatabaseActivity {

	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace removes any fragment already in the container, so re-running this leaves a
		// single QR fragment there.
		ft.replace(R.id.layout_content, new QrCodeFragment());
		ft.commit();
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, WeixinBandActivity.class);
		context.startActivity(intent);
	}

}
