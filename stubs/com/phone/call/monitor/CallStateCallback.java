// Stand-in for the call-monitor library: hears each call state with the caller's number.
package com.phone.call.monitor;

public interface CallStateCallback {
	void onCallState(CallState state, String number);
}
