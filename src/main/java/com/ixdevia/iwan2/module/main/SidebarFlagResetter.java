/*
 * Runs one second after a sidebar request, posted by HomeWebViewClient. It clears the fragment's
 * sidebarOpening flag so the next request is accepted.
 */
package com.ixdevia.iwan2.module.main;

class SidebarFlagResetter implements Runnable {
	final HomeWebViewClient owner;

	SidebarFlagResetter(HomeWebViewClient em) {
		this.owner = em;
	}

	@Override
	public void run() {
		this.owner.owner.sidebarOpening = false;
	}
}
