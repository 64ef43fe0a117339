package com.ixdevia.iwan2.common.api.ble;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.ixdevia.fitband.core.log.AppLog;
import com.ixdevia.fitband.core.common.data.entity.notice.NotificationRecord;
import com.ixdevia.iwan2.util.DebugLog;

import dolphin.tools.util.HexUtil;

import lib.common.array.ArrayUtil;

import java.util.UUID;

/**
 * ANCS 指令
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AncsCommands {

    public static final UUID ANCS_SERVICE_UUID = UUID.fromString("0000190C-0000-1000-8000-00805f9b34fb");

    public static final UUID ANCS_WRITE_UUID = UUID.fromString("00000005-0000-1000-8000-00805f9b34fb");

    public static final UUID ANCS_READ_UUID = UUID.fromString("00000006-0000-1000-8000-00805f9b34fb");

    /**
     * BT+UPGA, the BtCommands write on the same 190C service as ANCS, with default rank and timeout.
     */
    public static void sendUpgrade(Context context, BleCallback... callback) {
        BleSender.send(context, BtCommands.SERVICE_UUID, BtCommands.WRITE_UUID,
                "BT+UPGA\r\n", null, callback);
    }

    public static void sendAncs(Context context, final NotificationRecord record,
                                BleCallback... callbacks) {
        // A ping is enqueued before every notification.
        AtCommands.ping(context);
        byte[] values;
        // Title is cut to 32 bytes, which can split a multibyte character. The phone field is
        // always a single space.
        byte[] title = record.title.getBytes();
        if (title.length > 32) {
            title = ArrayUtil.subarray(title, 0, 32);
        }
        byte[] phoneArray = " ".getBytes();
        if (phoneArray.length > 32) {
            phoneArray = ArrayUtil.subarray(phoneArray, 0, 32);
        }
        // Message is cut so that the payload (three length bytes, title, phone and message) fits
        // its one-byte length; like the title, the cut can split a multibyte character.
        byte[] message = record.content.getBytes();
        if (message.length > 252 - title.length - phoneArray.length) {
            message = ArrayUtil.subarray(message, 0, 252 - title.length - phoneArray.length);
        }

        // 每段内容前加上其长度字节
        values = ArrayUtil.concat(new byte[]{(byte) title.length}, title);
        values = ArrayUtil.append(values, (byte) phoneArray.length);
        values = ArrayUtil.concat(values, phoneArray);
        values = ArrayUtil.append(values, (byte) message.length);
        values = ArrayUtil.concat(values, message);
        // Frame is AB CD, the payload length, then [len][title][len][phone][len][message]. Title
        // "Hi" and message "ok" give a payload of 8 and an 11-byte frame starting AB CD 08.
        int length = values.length;
        // 包头 0xAB 0xCD + 负载长度
        values = ArrayUtil.concat(ArrayUtil.append(new byte[]{(byte) 0xAB, (byte) 0xCD}, (byte) length), values);
        AppLog.log("ancs = " + HexUtil.toHex(values),DebugLog.output());

        // 1000 ms timeout; retries keep the request default.
        BleSender.send(context, ANCS_SERVICE_UUID, ANCS_WRITE_UUID,
                "ancs", values, null, 1000, null, callbacks);
    }
}
