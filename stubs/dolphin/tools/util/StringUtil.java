// Stand-in for the maker's string helper.
package dolphin.tools.util;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
