/*
 * Sends a stream to a receiver as XModem frames of 128 data bytes with CRC-16, driven by the codes
 * the receiver returns. run() works on its own thread and blocks on this object's monitor until
 * onResponse, called from the transport side, hands over a code. ACK moves to the next frame, and
 * at the end of the stream to EOT and then completion. NAK resends the current frame a limited
 * number of times. 'C' starts the transfer, and CAN aborts it. Frames leave only through
 * listener.onSend, so the listener must be set before the first code arrives. Each built frame
 * arms its own timeout.
 */
package com.ixdevia.iwan2.module.dfu2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import com.ixdevia.fitband.core.util.ByteConverter;
import com.ixdevia.fitband.core.util.Crc16;

import dolphin.tools.util.HexUtil;
import dolphin.tools.util.TraceLog;
import org.apache.commons.lang3.ArrayUtils;

public class XModemSender implements Runnable {
	private InputStream input;
	XModemListener listener;
	private boolean running;
	private boolean eotSent = false;
	/**
	 * XModem numbers blocks from 1.
	 */
	private byte blockNumber = 1;
	private byte[] buffer = new byte[128];
	private Timer timer;
	private TimerTask timeoutTask;
	private final int maxRetries = 3;
	/**
	 * Counts down per frame and is reset to maxRetries whenever a new frame is sent.
	 */
	private int retryCount = maxRetries; 
	
	private byte response;
	/**
	 * Together with response, this is guarded by this object's monitor as the handoff between
	 * onResponse and run().
	 */
	private boolean answered;

	public XModemSender(InputStream stream) {
		running = false;
		input = stream;
		timer = new Timer();
	}

	@Override
	public void run() {
		running = true;
		byte[] current = null;
		byte code;
		try{
			while (running) {
				synchronized(this) {
					TraceLog.error("XModem sender waitting for response...");
					// A code delivered by onResponse while a frame was being sent is handled too;
					// response holds just the latest code, taken here under the lock.
					while (!answered) {
						wait();
					}
					// Cleared before the lock is released, so the next pass waits for a fresh
					// onResponse.
					answered = false;
					code = response;
				}
				TraceLog.error("XModem sender receive :" + HexUtil.toHex(new byte[]{code}));
				switch (code) {
					case 6: // ACK
						current = nextFrame();
						// At the end of the stream the first ACK sends EOT (byte 4), and the ACK
						// of that EOT reports completion.
						if (current == null) {
							if (eotSent) {
								listener.onComplete(this);
							} else {
								eotSent = true;
								// EOT
								current = new byte[]{4};
								listener.onSend(this, current);
							}
						} else {
							retryCount = maxRetries;
							listener.onSend(this, current);
						}
						break;
					case 21: // NAK
						// A NAK before any frame acts as a start request. Otherwise, with
						// maxRetries 3, the first two NAKs resend and the third aborts.
						if (current == null) {
							current = nextFrame();
						} else if (--retryCount < 1) {
							// The frame failed maxRetries times: the transfer is aborted.
							listener.onAbort(this);
							cancelTimer();
							return;
						}
						listener.onSend(this, current);
						break;
					case 24: // CAN
						listener.onAbort(this);
						cancelTimer();
						break;
					// The receiver's 'C' asks for CRC mode: it sends the first frame, or resends
					// the current one if a frame already exists.
					case 67: // 'C'
						if (current == null) {
							current = nextFrame();
						}
						listener.onSend(this, current);
						break;
					default:
						break;
				}
			}
		}catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cancelTimer();
		}
	}

	/**
	 * Only read at the top of the loop, so a thread blocked in wait() stays there until the next
	 * onResponse.
	 */
	public void stop() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * @return frame, or null at the end of the stream
	 * @throws IOException
	 */
	private byte[] nextFrame() throws IOException {
		if(null != timeoutTask){
			timeoutTask.cancel();
			timeoutTask = null;
		}
		// Measured before the read and also reported to the listener as remaining bytes. With 40
		// left, buffer indexes 40 to 127 become 0x1A padding.
		int remaining = input.available();
		listener.onRemaining(remaining);
		if (input.read(buffer) != -1) {
			if (remaining < buffer.length) {
				for (int i = remaining; i < (buffer.length); i++) {
					buffer[i] = (byte) 0x1A;
				}
			}
			if (blockNumber > 0xff) {
				blockNumber = 1;
			}
			
			// SOH, block number, complement of block number
			byte[] v = new byte[]{1, blockNumber, (byte) (0xff - blockNumber)};
			byte[] bytes = ArrayUtils
					.addAll(ArrayUtils.addAll(v, buffer),
							ByteConverter.toBytes((short) Crc16.compute(buffer)));

			// As a byte it wraps from 127 to -128 (bit pattern 0x80) and later from -1 to 0, so
			// the wire sequence runs 1 to 255 and then 0, and the complement byte stays correct.
			blockNumber++;
			TraceLog.error("getFrame() = "+HexUtil.toHex(bytes));
			timeoutTask = new FrameTimeoutTask(this);
			// Each frame gets 61 s; the task is cancelled when the next frame is built.
			timer.schedule(timeoutTask, 61000);
			return bytes;
		} else {
			cancelTimer();
			return null;
		}
	}

	/**
	 * The null check makes repeat calls harmless; after the first call no timeouts can fire.
	 */
	final void cancelTimer() {
		if( null != timer) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}
	
	/**
	 * Overwrites any code that run() has not yet taken, so only the latest code is handled.
	 */
	public synchronized void onResponse(byte code) {
		this.response = code;
		answered = true;
		notify();
	}

	public void setListener(XModemListener listener) {
		this.listener = listener;
	}
	
	public XModemListener getListener() {
		return this.listener;
	}

	public InputStream getInputStream() {
		return this.input;
	}

}
