/*
 * Decides whether a scanned BLE device is the band whose address is stored, by comparing that
 * address either with the device's own address or with an address read from the scan record. Scan
 * record bytes are first turned into lowercase hex. Then 12 hex characters at a fixed offset (36,
 * 34 or 32, depending on the model) are regrouped into colon-separated form. For some models the
 * last byte is adjusted by plus or minus one before comparing. When the platform gives no device
 * name, the name is decoded from bytes of the scan record.
 */
package com.ixdevia.iwan2.module.dfu1;

import android.bluetooth.BluetoothDevice;

import com.ixdevia.iwan2.common.model.BandType;

import dolphin.tools.util.TraceLog;

public class Util {
    /**
     * A match on the device's own address is enough; otherwise the address read at hex offset 36
     * must equal the stored one. A scan record too short for that offset yields null, which never
     * matches.
     */
    public static boolean match4MacOnFitbandC(BluetoothDevice device, byte[] scanRecord, String deviceAddress) {
        if (!deviceAddress.equalsIgnoreCase(device.getAddress())) {
            String broadcast = bytesToHexString(scanRecord);
            String text = getAddressByScanRecord(broadcast, 36, 12);
            TraceLog.log("BLE-SCAN:" + getDeviceName(device, scanRecord));
            TraceLog.log("BLE-SCAN:mac in bc=" + text);
            TraceLog.log("BLE-SCAN:mac in db=" + deviceAddress);

            if (!deviceAddress.equalsIgnoreCase(text)) {
                return false;
            }
        }
        return true;
    }

    public static boolean match4MacOnFitband(BluetoothDevice device, byte[] scanRecord, String deviceAddress) {
        if (deviceAddress.equalsIgnoreCase(device.getAddress())) {
            return true;
        }

        String broadcast = bytesToHexString(scanRecord);
        String text = getAddressByScanRecord(broadcast, 34, 12);
        TraceLog.log("BLE-SCAN:" + getDeviceName(device, scanRecord));
        TraceLog.log("BLE-SCAN:mac in bc=" + text);
        TraceLog.log("BLE-SCAN:mac in db=" + deviceAddress);
        // A properly formatted address is 17 characters long: six hex pairs and five colons.
        // Anything shorter means no address could be read.
        if (text == null || text.length() < 17) {
            return false;
        }
        // the stored address is the broadcast address with its last byte incremented by one
        String s = text.substring(text.length() - 2);
        String d = text.substring(0, text.length() - 2);
        // Example: "11:22:33:44:55:ff" gives 255 + 1 = 256, whose hex form is "100". The last two
        // digits are kept, giving "11:22:33:44:55:00". Only the last byte wraps; the byte before
        // it is unchanged.
        int i = Integer.parseInt(s, 16);
        String h = Integer.toHexString(i + 1);
        // Example: a result of 10 is "a" in hex and is padded to "0a".
        if (h.length() < 2) {
            h = "0" + h;
        } else if (h.length() > 2) {
            h = h.substring(h.length() - 2);
        }

        String deviceAddressPlusOne = d + h;
        TraceLog.log("BLE-SCAN:Fitband deviceAddress + 1 =" + deviceAddressPlusOne);

        return deviceAddress.equalsIgnoreCase(deviceAddressPlusOne);
    }

    /**
     * Works like the offset-34 matcher but reads at hex offset 32 and subtracts one from the last
     * byte.
     */
    public static boolean match4MacOnFitbandS(BluetoothDevice device, int rssi, byte[] scanRecord, String deviceAddress) {
        if (deviceAddress.equalsIgnoreCase(device.getAddress())) {
            return true;
        }

        String broadcast = bytesToHexString(scanRecord);
        String text = getAddressByScanRecord(broadcast, 32, 12);
        TraceLog.log("BLE-SCAN:" + getDeviceName(device, scanRecord));
        TraceLog.log("BLE-SCAN:mac in bc=" + text);
        TraceLog.log("BLE-SCAN:mac in db=" + deviceAddress);
        if (text == null || text.length() < 17) {
            return false;
        }
        // the stored address is the broadcast address with its last byte decremented by one
        String s = text.substring(text.length() - 2);
        String d = text.substring(0, text.length() - 2);
        int i = Integer.parseInt(s, 16);
        // Example: "…:0a" gives 9, which becomes "09". For "…:00", -1 becomes "ffffffff" from
        // toHexString, and keeping the last two digits gives "ff".
        String h = Integer.toHexString(i - 1);
        if (h.length() < 2) {
            h = "0" + h;
        } else if (h.length() > 2) {
            h = h.substring(h.length() - 2);
        }

        String deviceAddressMinusOne = d + h;
        TraceLog.log("BLE-SCAN:FitbandS deviceAddress + 1 =" + deviceAddressMinusOne);

        return deviceAddress.equalsIgnoreCase(deviceAddressMinusOne);
    }

    /**
     * Chooses the matching rule by device name: Fitband or FitbandC compare the offset-36 address
     * directly; the FITBANDF4 label uses the offset-32 address minus one. Any other name,
     * including a name that cannot be resolved, returns false. The device's own address is never
     * compared here.
     */
    public static boolean match4Mac(BluetoothDevice device, int rssi, byte[] scanRecord, String deviceAddress) {
        boolean matchOk = false;

        String name =device.getName();

        // The literal string "null" is treated the same as a missing name.
        if ("null".equalsIgnoreCase(name)||null == name) { //蓝牙信标 有的没有带
            name = getDeviceName(Util.bytesToHexString(scanRecord));
        }

        if ("Fitband".equalsIgnoreCase(name) ||
                "FitbandC".equalsIgnoreCase(name)) {
            String broadcast = bytesToHexString(scanRecord);
            TraceLog.log(broadcast);
            String targetString = getTargetString(broadcast);
            TraceLog.log("BLE-SCAN:" + name);
            TraceLog.log("BLE-SCAN:mac in bc=" + targetString);
            TraceLog.log("BLE-SCAN:mac in db=" + deviceAddress);

            matchOk = deviceAddress.equalsIgnoreCase(targetString);

        } else if (BandType.FITBANDF4.getLabel().equalsIgnoreCase(name)) {
            String broadcast = bytesToHexString(scanRecord);
            TraceLog.log(broadcast);
            String targetString = getTargetString4FitbandS(broadcast);
            TraceLog.log("BLE-SCAN:" + name);
            TraceLog.log("BLE-SCAN:mac in bc=" + targetString);
            TraceLog.log("BLE-SCAN:mac in db=" + deviceAddress);
            if (targetString == null || targetString.length() < 17) {
                return false;
            }
            String s = targetString.substring(targetString.length() - 2);
            String d = targetString.substring(0, targetString.length() - 2);
            int i = Integer.parseInt(s, 16);
            String h = Integer.toHexString(i - 1);
            if (h.length() < 2) {
                h = "0" + h;
            } else if (h.length() > 2) {
                h = h.substring(h.length() - 2);
            }

            String deviceAddressMinusOne = d + h;
            TraceLog.log("BLE-SCAN:FitbandS deviceAddress + 1 =" + deviceAddressMinusOne);

            matchOk = deviceAddress.equalsIgnoreCase(deviceAddressMinusOne);
        }

        return matchOk;
    }



    /**
     * Returns the platform name, or the name decoded from the scan record when that name is null
     * or the text "null". The result can still be null.
     */
    public static String getDeviceName(BluetoothDevice device, byte[] scanRecord) {
        String name = device.getName();
        if ("null".equalsIgnoreCase(name) || null == name) { //蓝牙信标 有的没有带
            name = Util.getDeviceName(Util.bytesToHexString(scanRecord));
        }
        return name;
    }

    /**
     * 将字节数字转换为字符串
     *
     * @param src 要转换的数据字节数组
     * @return 字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input gives null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking maps a signed byte to 0..255, so -1 becomes "ff" rather than "ffffffff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values are padded, so 0x0A becomes "0a" and every byte takes exactly
            // two characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Reads the 6 address bytes at hex offset 36 and formats them as a
     * colon-separated MAC address, swapping the two bytes of each pair.
     * @param broadcast 广播数据
     * @return target string
     */
    protected static String getTargetString(String broadcast) {
        if (broadcast == null || broadcast.length() < 36 + 12) {
            return null;
        }
        // The bytes in each pair are swapped. Example: sub "112233445566" becomes
        // "22:11:44:33:66:55". Offset 36 needs a hex string of at least 48 characters, which is 24
        // scan record bytes.
        String sub = broadcast.substring(36, 36 + 12);
        String text = "";
        text += sub.charAt(2);
        text += sub.charAt(3);
        text += ':';
        text += sub.charAt(0);
        text += sub.charAt(1);
        text += ':';
        text += sub.charAt(6);
        text += sub.charAt(7);
        text += ':';
        text += sub.charAt(4);
        text += sub.charAt(5);
        text += ':';
        text += sub.charAt(10);
        text += sub.charAt(11);
        text += ':';
        text += sub.charAt(8);
        text += sub.charAt(9);
        return text;
    }

    /**
     * Reads {@code size} hex characters at {@code start} and formats them as a
     * colon-separated MAC address, swapping the two bytes of each pair.
     */
    protected static String getAddressByScanRecord(String broadcast, int start, int size) {
        // Sizes below 12 are rejected. Sizes above 12 are accepted, but only characters 0 to 11
        // are used, so the result is always a 17-character address.
        if (broadcast == null || start < 0 || size < 12 || broadcast.length() - start < size) {
            return null;
        }
        String sub = broadcast.substring(start, start + size);
        String text = "";
        text += sub.charAt(2);
        text += sub.charAt(3);
        text += ':';
        text += sub.charAt(0);
        text += sub.charAt(1);
        text += ':';
        text += sub.charAt(6);
        text += sub.charAt(7);
        text += ':';
        text += sub.charAt(4);
        text += sub.charAt(5);
        text += ':';
        text += sub.charAt(10);
        text += sub.charAt(11);
        text += ':';
        text += sub.charAt(8);
        text += sub.charAt(9);
        return text;
    }

    /**
     * Reads the 6 address bytes at hex offset 32 and formats them as a
     * colon-separated MAC address, swapping the two bytes of each pair.
     * @param broadcast 广播数据
     * @return target string
     */
    protected static String getTargetString4FitbandS(String broadcast) {
        if (broadcast == null || broadcast.length() < 32 + 12) {
            return null;
        }
        // Offset 32 needs at least 44 hex characters, which is 22 scan record bytes.
        String sub = broadcast.substring(32, 32 + 12);
        String text = "";
        text += sub.charAt(2);
        text += sub.charAt(3);
        text += ':';
        text += sub.charAt(0);
        text += sub.charAt(1);
        text += ':';
        text += sub.charAt(6);
        text += sub.charAt(7);
        text += ':';
        text += sub.charAt(4);
        text += sub.charAt(5);
        text += ':';
        text += sub.charAt(10);
        text += sub.charAt(11);
        text += ':';
        text += sub.charAt(8);
        text += sub.charAt(9);
        return text;
    }


    /**
     * 从扫描到的设备数据中获取蓝牙的真实名字
     */
    public static String getDeviceName(String hex) {
        // The name is taken from hex characters 4 to 21, which are the 9 bytes that follow the
        // first 2 bytes of the scan record.
        if (hex == null || hex.length() < 4 + 18) {
            return null;
        }
        String sub = hex.substring(4, 4 + 18);

        String name = toStringFromHex(sub);
        String retValue = null;

        // The first contained name in this order wins; if none is contained, the result is null.
        if (name.contains(BandType.FITBANDF4.toString())) {
            retValue = BandType.FITBANDF4.toString();
        } else if(name.contains(BandType.FITBANDC.toString())) {
            retValue = BandType.FITBANDC.toString();
        } else if(name.contains(BandType.FITBAND.toString())) {
            retValue = BandType.FITBAND.toString();
        }
        return retValue;
    }

    /**
     * 将16进制字符串转换成字符串
     *
     * @param hexString
     * @return 将Hex的形式表示的字符串转换成文本
     */
    public static String toStringFromHex(String hexString) {
        // With odd-length input, the last character is dropped. A pair that fails to parse prints
        // a stack trace and leaves that byte as 0.
        byte[] baKeyword = new byte[hexString.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // The bytes are decoded as UTF-8. If decoding throws, the hex input is returned
            // unchanged.
            hexString = new String(baKeyword, "utf-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return hexString;
    }
}
