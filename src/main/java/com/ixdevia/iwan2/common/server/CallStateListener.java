/*
 * Adapts call-monitor events to the Android phone-state model and forwards them, with the number,
 * to the owning handler's phoneStateListener.
 */
package com.ixdevia.iwan2.common.server;

import android.telephony.TelephonyManager;

import com.phone.call.monitor.CallState;
import com.phone.call.monitor.CallStateCallback;

class CallStateListener implements CallStateCallback {

	final IncomingCallHandler owner;

	CallStateListener(IncomingCallHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onCallState(CallState state, String number) {
		int phoneState;
		switch (state) {
			case IncomingRing:
				phoneState = TelephonyManager.CALL_STATE_RINGING;
				break;

			// Every state other than an incoming ring, including answered or ended calls, is
			// reported as idle.
			default:
				phoneState = TelephonyManager.CALL_STATE_IDLE;
				break;
		}
		owner.phoneStateListener.onCallStateChanged(phoneState, number);
	}

}
