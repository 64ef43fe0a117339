// Stand-in for the maker's array library: copies part of a byte array.
package lib.common.array.util;

import java.util.Arrays;

public class ByteArrayUtil {
	/** The bytes from start up to end (exclusive). */
	public static byte[] copyRange(byte[] array, int start, int end) {
		return Arrays.copyOfRange(array, start, end);
	}
}
