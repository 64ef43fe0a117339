/*
 * Robolectric tests for DownloadTaskService, whose worker thread follows IntentService's naming
 * pattern. The first test serves a 30000-byte file over HTTP on loopback and starts the service
 * from the intent that startDownload queues. It then polls the broadcasts until one reports
 * Case.complete and checks that the request code, the extra and the file length come back. The
 * second test checks that destroying the service ends its worker thread.
 */
package com.ixdevia.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.Set;

import cloud.CloudTestSupport;

/** The download service fetches a file from a loopback server and broadcasts the result with the caller's code. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskServiceTest {

	@Test
	public void downloadsAFileAndBroadcastsItsResult() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// serveFile binds port 0, so the system picks a free port, which is read back below to
		// build the URL; only the body's length is checked.
		HttpServer files = CloudTestSupport.serveFile("/band.bin", new byte[30000]);
		try {
			String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/band.bin";
			String dir = new File(app.getCacheDir(), "dl").getPath();
			DownloadTaskService.startDownload(app, url, dir, "code1", "ext1", true);
			Robolectric.buildService(DownloadTaskService.class, shadowOf(app).getNextStartedService()).create()
					.startCommand(0, 1);
			Intent done = null;
			long end = System.currentTimeMillis() + 10000;
			while (done == null) {
				assertTrue("timed out", System.currentTimeMillis() < end);
				shadowOf(Looper.getMainLooper()).idle();
				// Rescans every broadcast sent so far on each pass; broadcasts with other actions
				// or cases are skipped until one with Case.complete appears.
				for (Intent sent : shadowOf(app).getBroadcastIntents()) {
					if (DownloadTaskService.ACTION_BROADCAST.equals(sent.getAction())
							&& sent.getSerializableExtra("PARAM_CASE") == Case.complete) {
						done = sent;
					}
				}
				Thread.sleep(20);
			}
			assertEquals("code1", done.getStringExtra("PARAM_REQUEST_CODE"));
			assertEquals("ext1", done.getSerializableExtra("PARAM_EXT"));
			// The saved file must be exactly as long as the served body.
			assertEquals(30000, ((File) done.getSerializableExtra("PARAM_FILE")).length());
		} finally {
			// Stopping the server in finally frees the port even when an assertion fails.
			files.stop(0);
		}
	}

	@Test
	public void stoppingTheServiceEndsItsWorkerThread() throws Exception {
		// IntentService names its worker HandlerThread this way, after the service class.
		String name = "IntentService[" + DownloadTaskService.class.getName() + "]";
		// Threads that exist before create are excluded, so an older worker with the same name is
		// not picked.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ServiceController<DownloadTaskService> service = Robolectric.buildService(DownloadTaskService.class).create();
		Thread worker = null;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (name.equals(thread.getName()) && !before.contains(thread)) {
				worker = thread;
			}
		}
		assertNotNull(worker);
		service.destroy();
		// join waits at most 5 s; after that the thread must have ended.
		worker.join(5000);
		assertFalse(worker.isAlive());
	}
}
