/*
 * Immutable event value telling listeners whether the band link is now up or lost.
 */
package com.ixdevia.blebiz.event;

/**
 * 手环连接状态变化。
 */
public class BleConnectEvent {

	private final boolean connected;

	public BleConnectEvent(boolean connected) {
		this.connected = connected;
	}

	public boolean isConnected() {
		return connected;
	}
}
