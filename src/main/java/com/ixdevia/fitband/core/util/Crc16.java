package com.ixdevia.fitband.core.util;

/**
 * CRC-16 as XModem uses it: polynomial 0x1021, initial value 0, no reflection. "123456789" gives
 * 0x31C3.
 */
public class Crc16 {
	public static int compute(byte[] data) {
		int crc = 0;
		for (byte b : data) {
			crc ^= (b & 0xff) << 8;
			for (int i = 0; i < 8; i++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xffff;
	}
}
