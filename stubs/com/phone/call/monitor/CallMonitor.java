// Stand-in for the call-monitor library: watches the phone's call state through TelephonyManager.
package com.phone.call.monitor;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallMonitor {

	private PhoneStateListener listener;

	public void start(Context context, final CallStateCallback stateCallback) {
		stop(context);
		listener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String number) {
				switch (state) {
				case TelephonyManager.CALL_STATE_RINGING:
					stateCallback.onCallState(CallState.IncomingRing, number);
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					stateCallback.onCallState(CallState.OffHook, number);
					break;
				default:
					stateCallback.onCallState(CallState.Idle, number);
					break;
				}
			}
		};
		telephony(context).listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	public void stop(Context context) {
		if (listener != null) {
			telephony(context).listen(listener, PhoneStateListener.LISTEN_NONE);
			listener = null;
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
