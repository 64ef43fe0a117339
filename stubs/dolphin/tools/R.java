// Stand-in for the maker library's resource ids: the ProgressBar attributes its widgets read, taken from android's own.
package dolphin.tools;

public final class R {

	public static final class styleable {
		/** 0: android:maxHeight, 1: android:max */
		public static final int[] ProgressBar = { android.R.attr.maxHeight, android.R.attr.max };
	}
}
