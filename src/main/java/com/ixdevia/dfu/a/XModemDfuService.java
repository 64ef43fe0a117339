/*
 * Service that supplies BaseDfuService with a fixed set of three GATT UUIDs and a rule for
 * recognising response notifications, and that starts itself through an Intent. startDfu packs the
 * mode, firmware file, target device, device name and the three UUIDs as extras under fixed string
 * keys.
 */
package com.ixdevia.dfu.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.ixdevia.dfu.core.BaseDfuService;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.dfu.ui.DfuNotificationActivity;

import java.io.File;
import java.util.UUID;

/**
 * API level 18 is where Android's Bluetooth LE GATT client APIs were added.
 */
@TargetApi(18)
public class XModemDfuService extends BaseDfuService {

    //DFU 升级服务
    public static final UUID uuidServer = UUID
            .fromString("0000190C-0000-1000-8000-00805f9b34fb");

    //DFU请求特殊Characteristic
    public static final UUID uuidRequest = UUID
            .fromString("00000005-0000-1000-8000-00805f9b34fb");

    //DFU应答特殊Characteristic
    public static final UUID uuidResponse = UUID
            .fromString("00000006-0000-1000-8000-00805f9b34fb");

    public XModemDfuService() {
        super(XModemDfuService.class.getName());
    }

    @Override
    protected boolean isDfuResponse(byte[] characteristicValue) {
        return (characteristicValue[0] == 0x30);
    }

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return DfuNotificationActivity.class;
    }

    public static void startDfu(@NonNull final Context context,
                                BandMode mode,
                                @NonNull File file,
                                @NonNull BluetoothDevice mDevice,
                                String deviceName) {
        // startService returns at once; the update runs inside the service after it receives this
        // Intent.
        final Intent service = new Intent(context, XModemDfuService.class);
        service.putExtra("PARAM_KEY_MODE", mode);
        service.putExtra("PARAM_KEY_FILE", file);
        service.putExtra("PARAM_DEVICE", mDevice);
        service.putExtra("PARAM_KEY_DEVICENAME", deviceName);
        service.putExtra("UUID_SERVER", uuidServer);
        service.putExtra("UUID_REQUEST", uuidRequest);
        service.putExtra("UUID_RESPONSE", uuidResponse);
        context.startService(service);
    }
}
