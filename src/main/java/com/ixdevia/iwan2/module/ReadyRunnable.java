/*
 * Sets owner.canSearch to true when run and does nothing else.
 */
package com.ixdevia.iwan2.module;

class ReadyRunnable implements Runnable {
	final HomeFragment owner ;
	ReadyRunnable(HomeFragment owner) {
		this.owner = owner ;
	}
	@Override
	public void run() {
		owner.canSearch =true;

	}
}
