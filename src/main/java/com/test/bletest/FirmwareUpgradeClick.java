/*
 * Starts a firmware upgrade from a local file. It first sends event 256 through
 * MainActivity.sendEvent. It then checks for iwan2EF4FS.bin in the firmware directory and, if the
 * file is present, shows BleConfig's upgrade dialog in BandMode.upgradeEfm mode.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.module.MainActivity;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;
import com.ixdevia.iwan2.module.firmware.BleConfig;
import com.ixdevia.iwan2.module.firmware.StoragePaths;

import dolphin.tools.util.ToastUtil;

import java.io.File;

/**
 * 系统升级
 */
public class FirmwareUpgradeClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public FirmwareUpgradeClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
        // The event is sent before the file check, so it goes out even when the upgrade stops for
        // a missing file.
        MainActivity.sendEvent(owner.activity, 256, null, null);

        String path = StoragePaths.getFirmwareDir(owner.activity) + "iwan2EF4FS.bin";
        // Without the file, only a toast naming the full path is shown and no dialog opens.
        if (!new File(path).exists()) {
        	ToastUtil.show(owner.activity, "no file =" + path);
        	return;
		}
        
        // Any exception while building or showing the dialog is printed and swallowed.
        try {
        	new BleConfig(owner.activity, owner.activity.getDatabaseHelper())
			.createUpgradeDialog(owner.activity, false, BandMode.upgradeEfm).show();
        } catch (Exception e) {
			e.printStackTrace();
		}
    }
}
