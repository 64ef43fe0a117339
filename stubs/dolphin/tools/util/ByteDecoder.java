// Stand-in for the maker's response decoder: the body's text is Base64, decoded here to its bytes.
package dolphin.tools.util;

import org.apache.commons.codec.binary.Base64;

public class ByteDecoder {
	public static byte[] decode(String text) {
		return Base64.decodeBase64(text);
	}
}
