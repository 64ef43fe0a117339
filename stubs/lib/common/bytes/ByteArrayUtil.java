// Stand-in for the maker's byte library: joins two byte arrays.
package lib.common.bytes;

import java.util.Arrays;

public class ByteArrayUtil {
	public static byte[] concat(byte[] a, byte[] b) {
		byte[] result = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}
}
