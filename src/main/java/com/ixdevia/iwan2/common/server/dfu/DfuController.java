/*
 * Drives a firmware upgrade over BLE using XModem-style single-byte replies from the device.
 * handleResponse reads the first byte of each notification. 0x30 triggers a "DL0" request. 0x43
 * resets state, opens the firmware file into an XModemSender and runs that sender on its own
 * thread. ACK, NAK and other bytes are passed to the sender or to delayed timer tasks. Bytes
 * written by this class go through writeCommand to one fixed service characteristic, and outcomes
 * are broadcast through DfuActivity.
 */
package com.ixdevia.iwan2.common.server.dfu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.ixdevia.iwan2.common.api.ble.AncsCommands;
import com.ixdevia.iwan2.module.firmware.StoragePaths;
import com.ixdevia.iwan2.module.dfu2.DfuActivity;
import com.ixdevia.iwan2.module.dfu2.XModemSender;
import com.test.bletest.BleTestFragment;
import lib.common.array.ArrayUtil;
import dolphin.tools.util.HexUtil;
import dolphin.tools.util.TraceLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public class DfuController {
    /**
     * Holds one outgoing chunk and is reused for every read; 20 bytes matches the payload of a
     * single write at the default BLE MTU of 23.
     */
    private byte[] buffer = new byte[20];
    /**
     * Set while a 0x43 start is being handled so that repeated 0x43 bytes are ignored; ACK, NAK or
     * ResetTask after 10 seconds clear it.
     */
    boolean processing = false;
    /**
     * Second gate for 0x43 handling; reset and end-of-file in sendNextBlock set it back to true.
     */
    boolean canProcess = true;
    ByteArrayInputStream fileStream;
    XModemSender sender;
    /**
     * Byte count reported by available() when the firmware file is opened.
     */
    int totalSize;
    int packetIndex = 0;
    protected boolean stopped;
    /**
     * -1 means no upgrade is in progress; fail and complete restore it.
     */
    int progress = -1;
    Context context;

    /**
     * Shared by ResetTask and the delayed ACK task, so those tasks run one after another on a
     * single timer thread.
     */
    private Timer timeoutTimer = new Timer();
    private Timer retryTimer = new Timer();
    /**
     * Set to 1 by each successful lookup in writeCommand; other values come only through setState.
     */
    private int state = 0;

    public DfuController(Context context) {
        this.context = context;
    }

    /**
     * Returns the per-transfer fields to their start values but closes nothing, so prepare follows
     * it to release the old sender.
     */
    public void reset() {
        fileStream = null;
        packetIndex = 0;
        progress = -1;
        stopped = false;
        state = 0;
        canProcess = true;
    }

    /**
     * Errors while closing are printed and ignored, so both references are always cleared and any
     * existing sender is stopped.
     */
    public void closeStreams() {
        TraceLog.info("step 1:close stream if opened");
        if (fileStream != null) {
            try {
                fileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        fileStream = null;
        if (sender != null && sender.getInputStream() != null) {
            try {
                sender.getInputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sender.stop();
        }
        sender = null;
    }

    /**
     * Reads up to 20 bytes and writes them. For example, a file tail of 7 bytes gives readSize 7
     * and a 7-byte write, and the next read returns -1, which logs the last packet and reopens the
     * 0x43 gate. Nothing happens once stopped or when there is no stream.
     */
    final void sendNextBlock(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (fileStream != null && !stopped) {
            try {
                int readSize = fileStream.read(buffer);
                if (readSize != -1) {
                    sendBytes(gatt, buffer, readSize);
                } else {
                    TraceLog.warn("xModemSender end to send package " + (packetIndex - 1));
                    canProcess = true;
                }
            } catch (IOException e) {
                TraceLog.error("ERR:" + e.getLocalizedMessage());
            }
        }

    }

    /**
     * synchronized so that concurrent ready callbacks cannot interleave reads from the shared
     * buffer.
     */
    public synchronized void onReady(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        sendNextBlock(gatt, characteristic);
    }

    public File getFirmwareFile() {
        // The file name is appended by plain string concatenation, so the directory string must
        // already end with a separator.
        File file = new File(StoragePaths.getFirmwareDir(context) + "iwan2EF4FS.bin");
        if (!file.exists()) {
            file = null;
        }
        return file;
    }

    /**
     * Closing first nulls the sender, which makes openStream build a new XModemSender from a fresh
     * file stream.
     */
    public boolean prepare() {
        TraceLog.info("dfu2 is prepare to load file,contain 3 step");
        closeStreams();
        boolean success = openStream();
        if (!success) {
            TraceLog.info("dfu2 is fail to prepare.");
        }
        return success;
    }

    /**
     * Returns true without any work if a sender already exists. A missing file reports failure to
     * the UI, while I/O errors only log and return false.
     */
    private boolean openStream() {
        boolean success = true;
        if (sender == null) {
            FileInputStream firmwareFileStream;
            try {
                TraceLog.info("step 2:init XModemSender");
                File firmwareFile = getFirmwareFile();
                if (firmwareFile != null) {
                    firmwareFileStream = new FileInputStream(firmwareFile);
                    totalSize = firmwareFileStream.available();
                    sender = new XModemSender(firmwareFileStream);
                } else {
                    fail("DFU2 failure:升级文件不存在", true);
                    success = false;
                }
            } catch (FileNotFoundException e) {
                success = false;
                TraceLog.error("ERR:" + e.getLocalizedMessage());
            } catch (IOException e) {
                success = false;
                TraceLog.error("ERR:" + e.getLocalizedMessage());
            }
        }
        return success;
    }

    /**
     * Only the first byte of value is examined, and an empty array is ignored. Any exception in a
     * branch ends the upgrade with a failure broadcast.
     */
    public void handleResponse(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        try {
            if (value.length > 0) {
                if ((byte) 0x30 == value[0]) {
                    //请求升级指令
                    writeCommand(gatt, "DL0".getBytes());
                    DfuActivity.sendStart(context);
                } else if ((byte) 0x43 == value[0]) {
                    //准备开始升级
                    TraceLog.debug("process if hasProccessing43 is false?" + processing + ",canProccess43=" + canProcess);
                    if (!processing && canProcess) {
                        TraceLog.debug("start to send file");
                        processing = true;
                        //reset status
                        reset();
                        //prepare to load file
                        prepare();
                        //init listner to send file
                        startTransfer(gatt, characteristic, value);
                        DfuActivity.sendStart(context);
                        //10s后重置处理状态
                        timeoutTimer.schedule(new ResetTask(this), 10000L);
                        // A sender just handed to the executor may not have started yet, so the
                        // value goes to SenderCheckTask, polled every 200 ms, instead of straight
                        // to the sender.
                        if (sender != null) {
                            if (!sender.isRunning()) {
                                TraceLog.warn("xModemSender is not running,will wait a moment.");
                                //xModemSender尚未准备好
                                retryTimer.schedule(new SenderCheckTask(this, value), 200L, 200L);
                            } else {
                                TraceLog.warn("xModemSender is running.");
                                sender.onResponse(value[0]);
                            }
                        }
                    }
                } else if ((byte) 0x06 == value[0]) {
                    //ACK
                    processing = false;
                    TraceLog.debug("延时30ms发送指令");
                    // The reply is handed to SendByteTask after 30 ms rather than to the sender at
                    // once.
                    timeoutTimer.schedule(new SendByteTask(this, value), 30L);
                } else {
                    // NAK clears processing like ACK but is forwarded at once; other bytes are
                    // forwarded unchanged.
                    if ((byte) 0x15 == value[0]) {
                        //NAK
                        processing = false;
                    }
                    if (sender != null) {
                        sender.onResponse(value[0]);
                    }
                }
            }
        } catch (Exception e) {
            TraceLog.error("ERR:" + e.getLocalizedMessage());
            fail("DFU2 failure:系统异常", true);
        }
    }

    /**
     * Runs only for a sender with no listener, so a second call for the same sender starts no
     * second thread.
     */
    private void startTransfer(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        try {
            if (sender != null && sender.getListener() == null) {
                TraceLog.info("step 3:reset xModemSender callback");
                packetIndex = 0;
                DfuActivity.sendProgress(context, 0);
                sender.setListener(new XModemDfuListener(this, gatt, characteristic));
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(sender);
                // Its thread ends once the sender returns.
                executor.shutdown();
            }
        } catch (Exception e) {
            TraceLog.error("ERR:" + e.getLocalizedMessage());
            fail("DFU2 failure:系统异常", true);
        }
    }

    /**
     * upgrading decides whether the UI is told; otherwise the failure is only logged.
     */
    public void fail(String msg, boolean upgrading) {
        progress = -1;
        TraceLog.error(msg + ",is end?" + upgrading);
        if (upgrading) {
            DfuActivity.sendResult(context, false);
        }
    }

    /**
     * Broadcasts success before closing streams, which also stops the sender.
     */
    public void complete() {
        progress = -1;
        DfuActivity.sendResult(context, true);
        closeStreams();
    }


    /**
     * Trims to count so a short last read does not resend stale bytes left in the buffer from the
     * previous chunk.
     */
    private void sendBytes(BluetoothGatt gatt, byte[] buffer, int count) {
        byte[] result = buffer;
        if (buffer.length != count) {
            result = ArrayUtil.subarray(buffer, 0, count);
        }
        writeCommand(gatt, result);
    }

    /**
     * If the service or characteristic is missing, the bytes are dropped with only a log broadcast
     * and state is left unchanged.
     */
    @TargetApi(18)
    private void writeCommand(BluetoothGatt gatt, byte[] command) {
        BluetoothGattService dfuService = gatt.getService(AncsCommands.ANCS_SERVICE_UUID);
        if (dfuService == null) {
            //no 190C service
            BleTestFragment.broadcastLog(context, "dfu2无190C服务");
            return;
        }
        BluetoothGattCharacteristic characteristic = dfuService.getCharacteristic(AncsCommands.ANCS_WRITE_UUID);
        if (characteristic == null) {
            //no request update characteristic
            BleTestFragment.broadcastLog(context, "dfu2无05 characteristic");
            return;
        }
        TraceLog.info("DFU2 发送 -> " + HexUtil.toHex(command));
        state = 1;
        characteristic.setValue(command);
        gatt.writeCharacteristic(characteristic);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
