/*
 * Opens the system uninstall screen for the app's own package by starting an ACTION_DELETE intent
 * with a package: URI from the host ServerManager's context.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Intent;
import android.net.Uri;

class UninstallRunnable implements Runnable {

	final ServerManager host;

	UninstallRunnable(ServerManager host) {
		this.host = host;
	}

	@Override
	public void run() {
		Uri packageURI = Uri.parse("package:" + "com.ixdevia.iwan2");
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		host.context.startActivity(uninstallIntent);
	}
}
