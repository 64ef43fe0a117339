// Stand-in for the maker's array library: byte array slicing and joining.
package lib.common.array;

import java.util.Arrays;

public class ArrayUtil {
	/** The bytes from start up to end (exclusive). */
	public static byte[] subarray(byte[] array, int start, int end) {
		return Arrays.copyOfRange(array, start, end);
	}

	public static byte[] concat(byte[] a, byte[] b) {
		byte[] result = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	public static byte[] append(byte[] a, byte b) {
		byte[] result = Arrays.copyOf(a, a.length + 1);
		result[a.length] = b;
		return result;
	}
}
