package com.ixdevia.fitband.core.util;

/**
 * Converts numbers to bytes, high byte first.
 */
public class ByteConverter {
	/** 0x1234 gives {0x12, 0x34}. */
	public static byte[] toBytes(short value) {
		return new byte[]{(byte) (value >> 8), (byte) value};
	}
}
