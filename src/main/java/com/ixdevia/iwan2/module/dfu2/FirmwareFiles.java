/*
 * Picks the firmware file name for a band mode and board type. Only upgradeNordic and upgradeEfm
 * have branches; each compares the type's toString case-insensitively against three known types
 * and falls back to a default name. Any other mode returns null. boardtype must be non-null
 * because its toString is called.
 */
package com.ixdevia.iwan2.module.dfu2;

import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.model.BandType;
import dolphin.tools.util.TraceLog;

public class FirmwareFiles {

	/**
	 * 
	 * @param currmode :手环运行模式
	 * @param boardtype : 类型
	 * @return 升级文件名
	 */

	public static final String getFirmwareFileName(BandMode currmode, BandType boardtype) {
		// Stays null for any mode other than the two upgrade modes.
		String filename = null;

		if (currmode == BandMode.upgradeNordic) {
			if (BandType.FITBANDC.toString().equalsIgnoreCase(boardtype.toString())) {
				filename = "iwan2DFU.zip";
			} else if (BandType.FITBANDF4.toString().equalsIgnoreCase(boardtype.toString())) {
				filename = "iwan2DFU4FS.zip";
			} else if (BandType.FITBAND.toString().equalsIgnoreCase(boardtype.toString())) {
				filename = "iwan2DFU.bin";
			} else {
				// Unknown board types still get a name rather than null.
				filename = "NOBAND4EF.bin";
			}

		} else if (currmode == BandMode.upgradeEfm) {
			if (BandType.FITBANDC.toString().equalsIgnoreCase(boardtype.toString())) {
				filename = "iwan2DFU.zip";
			} else if (BandType.FITBANDF4.toString().equalsIgnoreCase(boardtype.toString())) {
				filename = "iwan2EF4FS.bin";
			} else if (BandType.FITBAND.toString().equalsIgnoreCase(boardtype.toString())) {
				filename = "iwan2EF.bin";
			} else {
				filename = "NOBAND4DFU.bin";
			}

		}
		TraceLog.log("升级的文件为"+filename);
		return filename;

	}

}
