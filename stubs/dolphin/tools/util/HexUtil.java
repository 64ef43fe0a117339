// Stand-in for the maker's hex and text helper.
package dolphin.tools.util;

public class HexUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Bytes as upper-case hex pairs separated by spaces, e.g. "AB CD 08". */
	public static String toHex(byte[] bytes) {
		if (bytes == null) return "";
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			if (sb.length() > 0) sb.append(' ');
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	/** The length characters from start. */
	public static String substringOfLength(String s, int start, int length) {
		return s.substring(start, start + length);
	}

	/** The characters from start up to end (exclusive). */
	public static String substring(String s, int start, int end) {
		return s.substring(start, end);
	}
}
