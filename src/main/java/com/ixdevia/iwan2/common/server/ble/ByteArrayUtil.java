/*
 * Decodes value from offset to its end using the platform default charset; a null array or an
 * offset past the end gives null.
 */
package com.ixdevia.iwan2.common.server.ble;

public class ByteArrayUtil {
    public static String bytesFromOffset(byte[] value, int offset) {
        String buff = null;
        if (value != null && offset <= value.length) {
            // For example, length 5 with offset 2 copies the last three bytes, and an offset equal
            // to the length gives an empty string.
            byte[] valueByte = new byte[value.length - offset];
            System.arraycopy(value, offset, valueByte, 0, valueByte.length);
            buff = new String(valueByte);
        }
        return buff;
    }
}
