// Stand-in for the call-monitor library: the phone's call states.
package com.phone.call.monitor;

public enum CallState {
	Idle, IncomingRing, OffHook
}
