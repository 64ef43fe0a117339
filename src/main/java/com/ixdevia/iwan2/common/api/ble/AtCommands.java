/*
 * Builds AT text commands ending in CR LF and queues each one, through BleSender, as a write to
 * the write characteristic of the service below. Most setters go through sendRaw and so take the
 * default rank and timeout. The other methods choose rank, timeout and retry count by which
 * BleSender overload they call, and a null rank becomes 500. queryVersion and setData read the
 * static band type and mode held by AlarmScheduler, so what they send depends on that shared state
 * at call time. Numeric arguments are zero-padded with DecimalFormat, which pads but never
 * truncates.
 */
package com.ixdevia.iwan2.common.api.ble;

import android.content.Context;

import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.model.BandType;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;

import dolphin.tools.util.TraceLog;

import lib.common.array.ArrayUtil;

import java.text.DecimalFormat;
import java.util.UUID;

/**
 * AT指令
 */
public class AtCommands {

    public static final UUID SERVICE_UUID = UUID.fromString("0000190a-0000-1000-8000-00805f9b34fb");

    public static final UUID WRITE_UUID = UUID.fromString("00000001-0000-1000-8000-00805f9b34fb");

    public static final UUID DATA_UUID = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");

    /**
     * The call passes null where the overload expects a timeout, so the request gets rank 500 and
     * keeps its own default timeout.
     */
    private static void sendRaw(Context context, String command, BleCallback... callback) {
        BleSender.send(context, SERVICE_UUID, WRITE_UUID, command, null, callback);
    }

    /**
     * AT+YO
     */
    public static void ping(Context context, BleCallback... callback) {
        // Uses the largest int as rank and a 1000 ms timeout; sendAncs calls this before building
        // every ANCS payload.
        BleSender.send(context, SERVICE_UUID, WRITE_UUID, "AT+YO\r\n", Integer.MAX_VALUE, 1000, callback);
    }

    /**
     * AT+BOND
     */
    public static void bond(Context context, BleCallback... callback) {
        // This resolves to the timeout overload, giving a 1500 ms timeout at the default rank of
        // 500.
        BleSender.send(context, SERVICE_UUID, WRITE_UUID, "AT+BOND\r\n", 1500, callback);
    }

    /**
     * AT+VER
     */
    public static void queryVersion(Context context, BleCallback... callback) {
        // When the band is a FITBANDF4 and the mode is not biz, nothing is sent and no callback
        // fires; any other band type, or biz mode, sends.
        if(AlarmScheduler.bandType!= BandType.FITBANDF4||AlarmScheduler.bandMode== BandMode.biz){
            // Here 400 is the rank, not a timeout, so the timeout stays at the request default.
            BleSender.send(context, SERVICE_UUID, WRITE_UUID, "AT+VER\r\n", 400, null, callback);
        }
    }

    /**
     * AT+NAME=
     */
    public static void setName(Context context, String name, BleCallback... callback) {
        sendRaw(context, "AT+NAME=" + name + "\r\n", callback);
    }

    /**
     * AT+HEIGHT=
     */
    public static void setHeight(Context context, int height, BleCallback... callback) {
        // A height of 75 is sent as "AT+HEIGHT=075". Values above 999 keep all their digits and
        // negatives gain a minus sign, so the width is three only for 0 to 999.
        sendRaw(context, "AT+HEIGHT=" + new DecimalFormat("000").format(height) + "\r\n", callback);
    }

    /**
     * AT+WEIGHT=
     */
    public static void setWeight(Context context, int weight, BleCallback... callback) {
        sendRaw(context, "AT+WEIGHT=" + new DecimalFormat("000").format(weight) + "\r\n", callback);
    }

    /**
     * AT+DT=
     */
    public static void setDate(Context context, String yyyyMMddHHmmss, BleCallback... callback) {
        // The date text is inserted as given with no checking, at a rank of the largest int minus
        // 2.
        BleSender.send(context, SERVICE_UUID, WRITE_UUID, "AT+DT=" + yyyyMMddHHmmss + "\r\n",
                Integer.MAX_VALUE - 2, null, callback);
    }

    /**
     * AT+ACT=
     */
    public static void activate(Context context, BleCallback... callback) {
        sendRaw(context, "AT+ACT=1\r\n", callback);
    }

    /**
     * AT+OFF
     */
    public static void powerOff(Context context, BleCallback... callback) {
        // This goes through the retry overload with null rank and timeout and zero retries, so the
        // command is queued at rank 500 and is not retried.
        BleSender.send(context, SERVICE_UUID, WRITE_UUID, "AT+OFF\r\n", null, null, 0, callback);
    }

    /**
     * AT+ALARM=
     */
    public static void setAlarm(Context context, String alarm, BleCallback... callback) {
        sendRaw(context, "AT+ALARM=" + alarm + "\r\n", callback);
    }

    /**
     * AT+ALARM2=
     */
    public static void setAlarm2(Context context, String alarm2, BleCallback... callback) {
        sendRaw(context, "AT+ALARM2=" + alarm2 + "\r\n", callback);
    }

    /**
     * AT+BATT
     */
    public static void queryBattery(Context context, BleCallback... callback) {
        sendRaw(context, "AT+BATT\r\n", callback);
    }

    /**
     * AT+PACE
     */
    public static void queryPace(Context context, BleCallback... callback) {
        // Rank is the largest int minus 99, the same as queryStepStore, with the default timeout.
        BleSender.send(context, SERVICE_UUID, WRITE_UUID, "AT+PACE\r\n", Integer.MAX_VALUE - 99, null, callback);
    }

    /**
     * AT+STEPSTORE
     */
    public static void queryStepStore(Context context, BleCallback... callback) {
        BleSender.send(context, SERVICE_UUID, WRITE_UUID, "AT+STEPSTORE\r\n", Integer.MAX_VALUE - 99, null, callback);
    }

    /**
     * AT+PACE=
     */
    public static void setPace(Context context, int target, BleCallback... callback) {
        // Padding is five digits, so a target of 8000 becomes "AT+PACE=08000".
        sendRaw(context, "AT+PACE=" + new DecimalFormat("00000").format(target) + "\r\n", callback);
    }

    /**
     * AT+SIT=
     */
    public static void setSit(Context context, String command, BleCallback... callback) {
        sendRaw(context, "AT+SIT=" + command + "\r\n", callback);
    }

    /**
     * AT+PUSH=
     */
    public static void pushNotification(Context context, String line1, String line2, BleCallback... callback) {
        // A null second line is sent as empty, so "Hi" and null give "AT+PUSH=Hi,". A comma inside
        // line1 is sent unchanged. The timeout is 5000 ms and there are no retries.
        BleSender.send(context, SERVICE_UUID, WRITE_UUID, "AT+PUSH=" + line1 + "," + (line2 == null ? "" : line2) + "\r\n",
                null, 5000, 0, callback);
    }

    /**
     * AT+ZI
     */
    public static void sendZi(Context context, BleCallback... callback) {
        BleSender.send(context, SERVICE_UUID, WRITE_UUID, "AT+ZI\r\n",
                null, 5000, 0, callback);
    }

    /**
     * 数据流
     */
    public static void sendBytes(Context context, String name, byte[] bytes, BleCallback... callback) throws CloneNotSupportedException {
        // Unlike the text commands, name here is only the request label; the bytes written are the
        // given array with CR LF appended.
        byte[] postfix = new byte[]{0x0D, 0x0A};
        byte[] ret = ArrayUtil.concat(bytes, postfix);
        BleSender.send(context, SERVICE_UUID, WRITE_UUID, name, ret,
                null, 5000, 0, callback);
        // Logging runs after queuing and prints each byte as a signed decimal, so the CR LF suffix
        // shows as 13,10 and bytes above 0x7F print as negative numbers.
        TraceLog.log("发送字节流内容:");
        StringBuffer sb = new StringBuffer();
        for (byte b : ret) {
            sb.append(b).append(",");
        }
        TraceLog.log(sb.toString());
    }

    /**
     * 同步手环数据
     */
    public static void setData(Context context, int offset, BleCallback... callback) {
        String offsetText="";
        // FITBANDF4 bands get a three-digit offset, so 5 becomes "005"; other bands get plain
        // decimal, so 5 stays "5".
        if(BandType.FITBANDF4==AlarmScheduler.bandType){
            DecimalFormat df = new DecimalFormat("000");
             offsetText = df.format(offset);
        }else {
             offsetText = offset + "";
        }
        // Rank is the largest int minus 100, one below the pace queries, with a 30000 ms timeout
        // and no retries.
        BleSender.send(context, SERVICE_UUID, WRITE_UUID, "AT+DATA=" + offsetText + "\r\n", Integer.MAX_VALUE - 100, 30000, 0, callback);
    }

    /**
     * 同步手环数据
     */
    public static void queryData(Context context, BleCallback... callback) {
        // The bare query form uses rank 500, the default timeout and no retries.
        BleSender.send(context, SERVICE_UUID, WRITE_UUID, "AT+DATA\r\n", null, null, 0, callback);
    }

    /**
     * AT+SN
     */
    public static void querySn(Context context, BleCallback... callback) {
        sendRaw(context, "AT+SN\r\n", callback);
    }

    /**
     * AT+LAN=
     */
    public static void setLanguage(Context context, boolean isChinese, BleCallback... callback) {
        sendRaw(context, "AT+LAN=" + (isChinese ? 1 : 0) + "\r\n", callback);
    }

    /**
     * AT+DEST=
     */
    public static void setDest(Context context, int dest, BleCallback... callback) {
        sendRaw(context, "AT+DEST=" + new DecimalFormat("00000").format(dest) + "\r\n", callback);
    }

    /**
     * AT+CALDC
     */
    public static void calibrate(Context context, BleCallback... callback) {
        sendRaw(context, "AT+CALDC\r\n", callback);
    }

    /**
     * AT+HANDSUP=
     */
    public static void setHandsUp(Context context, String command, BleCallback... callback) {
        sendRaw(context, "AT+HANDSUP=" + command + "\r\n", callback);
    }

    /**
     * AT+SLPTIME=
     */
    public static void setSleepTime(Context context, String command, BleCallback... callback) {
        sendRaw(context, "AT+SLPTIME=" + command + "\r\n", callback);
    }

    /**
     * AT+MOTOR=
     */
    public static void setMotor(Context context, boolean flag, BleCallback... callback) {
        sendRaw(context, "AT+MOTOR=" + (flag ? 1 : 0) + "\r\n", callback);
    }

    /**
     * AT+CAPCAL=
     */
    public static void setCapCal(Context context, String command, BleCallback... callback) {
        sendRaw(context, "AT+CAPCAL=" + command + "\r\n", callback);
    }

    public static void queryHeartRate(Context context, BleCallback... callback) {
        sendRaw(context, "AT+HEARTRATE\r\n", callback);
    }

    public static void setUser(Context context, String line, BleCallback... callback) {
        sendRaw(context, "AT+USER=" + line + "\r\n", callback);
    }

    public static void setStrength(Context context, String line, BleCallback... callback) {
        sendRaw(context, "AT+STRGTH=" + line + "\r\n", callback);
    }

    public static void setAerobic(Context context, String line, BleCallback... callback) {
        sendRaw(context, "AT+AEROBIC=" + line + "\r\n", callback);
    }

}
