package com.ixdevia.iwan2.module.dfu2;

/**
 * Callbacks of one XModemSender transfer.
 */
public interface XModemListener {

	/** A frame (or EOT) to write to the band. */
	void onSend(XModemSender sender, byte... data);

	/** The band cancelled, or a frame failed after all retries. */
	void onAbort(XModemSender sender);

	/** No new frame was built in time. */
	void onTimeout(XModemSender sender);

	/** The band acknowledged the EOT. */
	void onComplete(XModemSender sender);

	/** Bytes of the file not yet framed. */
	void onRemaining(int remaining);
}
