package com.ixdevia.iwan2.module.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.service.DownloadTaskService;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.model.BandType;
import com.ixdevia.iwan2.common.server.DbTestBase;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.ModuleActions;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

import cloud.CloudTestSupport;

/** A new band firmware offer: the file is downloaded into the firmware folder, checked, and the upgrade requested. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest extends DbTestBase {

	@Test
	public void downloadsTheFirmwareAndRequestsTheUpgrade() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login("u1");
		AlarmScheduler.bandType = BandType.FITBANDF4;
		byte[] firmware = "EF4 firmware".getBytes("UTF-8");
		HttpServer files = CloudTestSupport.serveFile("/ef4.bin", firmware);
		File file = new File(StoragePaths.getFirmwareDir(context) + "iwan2EF4FS.bin");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		try {
			new UpgradeDialog(home, helper, 7, "http://127.0.0.1:" + files.getAddress().getPort() + "/ef4.bin",
					DigestUtils.md5Hex(firmware), "Faster", null, context.getString(R.string.core_type_code));
			ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
			Intent download = shadowOf(home).getNextStartedService();
			Robolectric.buildService(DownloadTaskService.class, download).create().startCommand(0, 1);

			long end = System.currentTimeMillis() + 10000;
			while (!file.exists() && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(10);
			}
		} finally {
			files.stop(0);
		}

		assertTrue(file.exists());
		assertArrayEquals(firmware, FileUtils.readFileToByteArray(file));
		assertEquals("7", new OtherManager(context, helper).findOther(null, Other.Type.netEf32Ver).getValue());
		Intent request = shadowOf(home).getBroadcastIntents().stream()
				.filter(i -> ModuleActions.ACTION_DFU_MODEL.equals(i.getAction())).findFirst().get();
		assertEquals(BandMode.upgradeEfm, request.getSerializableExtra("whichDfuModel"));
	}
}
