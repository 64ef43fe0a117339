// Stand-in for the maker's storage helper.
package dolphin.tools.util;

public class StorageUtils {
	public static boolean isSdCardMounted() {
		return SdCardUtil.isAvailable();
	}
}
