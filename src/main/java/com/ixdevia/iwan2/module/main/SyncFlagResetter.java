/*
 * Runs ten seconds after a sync request, posted by HomeWebViewClient. It clears the fragment's
 * syncInProgress flag so sync can be requested again.
 */
package com.ixdevia.iwan2.module.main;

class SyncFlagResetter implements Runnable {
	final HomeWebViewClient owner;

	SyncFlagResetter(HomeWebViewClient em) {
		this.owner = em;
	}

	@Override
	public void run() {
		this.owner.owner.syncInProgress = false;
	}
}
