/*
 * When run, stops the connect animation of the HomeFragment it was made for.
 */
package com.ixdevia.iwan2.module;

class ConnectTimeoutRunnable implements Runnable {
	final HomeFragment owner ;
	ConnectTimeoutRunnable(HomeFragment owner) {
		this.owner = owner ;
	}

	@Override
	public void run() {
		owner.stopConnectAnim();

	}
}
