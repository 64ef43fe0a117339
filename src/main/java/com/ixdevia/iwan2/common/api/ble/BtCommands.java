package com.ixdevia.iwan2.common.api.ble;

import android.content.Context;

import java.util.UUID;

/**
 * BT指令: the band's own mode commands, on the 190C service.
 */
public class BtCommands {

	public static final UUID SERVICE_UUID = AncsCommands.ANCS_SERVICE_UUID;

	public static final UUID WRITE_UUID = AncsCommands.ANCS_WRITE_UUID;

	private static void sendRaw(Context context, String command, BleCallback... callback) {
		BleSender.send(context, SERVICE_UUID, WRITE_UUID, command, null, callback);
	}

	/**
	 * EFM32 upgrade mode: the same BT+UPGA as AncsCommands.sendUpgrade.
	 */
	public static void efm32Upgrade(Context context, BleCallback... callback) {
		AncsCommands.sendUpgrade(context, callback);
	}

	/**
	 * BT+UPGB: nordic upgrade mode
	 */
	public static void nordicUpgrade(Context context, BleCallback... callback) {
		sendRaw(context, "BT+UPGB\r\n", callback);
	}

	/**
	 * BT+RESET: restarts the nordic chip
	 */
	public static void nordicReset(Context context, BleCallback... callback) {
		sendRaw(context, "BT+RESET\r\n", callback);
	}

	/**
	 * BT+NORMAL: back to the normal (biz) mode
	 */
	public static void normalMode(Context context, BleCallback... callback) {
		sendRaw(context, "BT+NORMAL\r\n", callback);
	}

	/**
	 * BT+VER: the nordic firmware version
	 */
	public static void queryVersion(Context context, BleCallback... callback) {
		sendRaw(context, "BT+VER\r\n", callback);
	}
}
