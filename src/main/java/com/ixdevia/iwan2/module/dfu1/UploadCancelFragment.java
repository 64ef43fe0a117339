package com.ixdevia.iwan2.module.dfu1;

/**
 * Holds the listener of a cancelled firmware upload.
 */
public class UploadCancelFragment {

	public interface CancelFragmentListener {
		void onUploadCanceled();
	}
}
