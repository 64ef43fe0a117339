package com.test.fragment;

import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;

/**
 * Shows the text that showData posts ("data") in the screen's text view.
 */
class ShowDataReceiver extends SafeReceiver {
	final Test7Fragment owner;

	ShowDataReceiver(Test7Fragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleReceive(Context context, Intent intent) {
		owner.textView.append(intent.getStringExtra("data") + "\n");
	}
}
