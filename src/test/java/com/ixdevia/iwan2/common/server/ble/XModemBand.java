package com.ixdevia.iwan2.common.server.ble;

import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import com.ixdevia.iwan2.common.api.ble.AncsCommands;
import com.ixdevia.iwan2.common.server.dfu.DfuController;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

/**
 * The band stand-in in its EFM upgrade mode: after BT+UPGA it asks for the upgrade ('0'), after
 * DL0 for CRC mode ('C'), then takes XModem-CRC frames on 190C/0005 and answers on 0006: ACK for a
 * good frame, NAK for a bad one or while naks is above 0, nothing while silent; ACK for the EOT.
 */
public class XModemBand extends BandStandIn {

	/** The data of the frames that were ACKed, in order. */
	public final ByteArrayOutputStream received = new ByteArrayOutputStream();
	/** How many frames arrived, resends included. */
	public int frames;
	/** The next frames to refuse. */
	public int naks;
	public boolean silent;
	/** The EOT was ACKed. */
	public boolean complete;
	private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
	private final Handler main = new Handler(Looper.getMainLooper());

	public XModemBand(String name) {
		super(name);
	}

	/** The DFU controller of the app's GATT callback. */
	public DfuController controller() throws Exception {
		return ((GattCallback) app()).dfuController;
	}

	private BluetoothGattCallback app() throws Exception {
		Field app = BandStandIn.class.getDeclaredField("app");
		app.setAccessible(true);
		return (BluetoothGattCallback) app.get(this);
	}

	@Override
	void answer(String command) {
		byte[] value = writtenBytes.get(writtenBytes.size() - 1);
		if (command.equals("BT+UPGA")) {
			notifyDfu(0x30);
		} else if (command.equals("DL0")) {
			notifyDfu('C');
		} else if (frame.size() == 0 && value.length == 1 && value[0] == 4) {
			complete = true;
			notifyDfu(6);
		} else if (frame.size() > 0 || value.length > 0 && value[0] == 1 && value.length <= 20) {
			frame.write(value, 0, value.length);
			if (frame.size() >= 133) {
				onFrame(frame.toByteArray());
				frame.reset();
			}
		} else {
			super.answer(command);
		}
	}

	private void onFrame(byte[] f) {
		frames++;
		if (silent) {
			return;
		}
		int crc = ((f[131] & 0xff) << 8) | (f[132] & 0xff);
		boolean good = f.length == 133 && f[0] == 1 && (f[1] & 0xff) + (f[2] & 0xff) == 0xff
				&& crc == crc16(f, 3, 128);
		if (naks > 0 || !good) {
			naks--;
			notifyDfu(0x15);
		} else {
			received.write(f, 3, 128);
			notifyDfu(6);
		}
	}

	/** CRC-16/XMODEM: polynomial 0x1021, start 0. */
	static int crc16(byte[] data, int offset, int length) {
		int crc = 0;
		for (int i = offset; i < offset + length; i++) {
			crc ^= (data[i] & 0xff) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xffff;
	}

	private void notifyDfu(final int code) {
		main.post(new Runnable() {
			@Override
			public void run() {
				try {
					BluetoothGattCharacteristic read = gatt.getService(AncsCommands.ANCS_SERVICE_UUID)
							.getCharacteristic(AncsCommands.ANCS_READ_UUID);
					read.setValue(new byte[] { (byte) code });
					app().onCharacteristicChanged(gatt, read);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
