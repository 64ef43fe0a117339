package com.ixdevia.iwan2.common.server;

import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import dolphin.tools.util.HexUtil;

import java.sql.SQLException;

/**
 * Passes each change of the call state, with the caller's name from the stored contacts, to the
 * handler.
 */
class CallPhoneStateListener extends PhoneStateListener {

	final IncomingCallHandler owner;

	/**
	 * The state reported first on registration is the idle phone, which is no change.
	 */
	private int lastState = TelephonyManager.CALL_STATE_IDLE;

	/**
	 * The phone names the caller only while it rings; the end of the call is told for the same
	 * caller.
	 */
	private String lastNumber;

	CallPhoneStateListener(IncomingCallHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == lastState) {
			return;
		}
		lastState = state;
		if (HexUtil.isEmpty(incomingNumber)) {
			incomingNumber = lastNumber;
		}
		lastNumber = incomingNumber;
		// a new state ends the repeats of the old one
		owner.handler.removeMessages(0);
		if (state != TelephonyManager.CALL_STATE_RINGING) {
			owner.repeatEnabled = false;
			owner.pendingAudio.clear();
		}
		String name = null;
		try {
			if (!HexUtil.isEmpty(incomingNumber)) {
				name = owner.findDisplayName(incomingNumber, owner.dbHelper);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Message msg = new Message();
		msg.arg1 = state;
		msg.obj = name;
		owner.handler.sendMessage(msg);
	}
}
