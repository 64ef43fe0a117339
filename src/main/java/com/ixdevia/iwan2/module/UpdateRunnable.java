package com.ixdevia.iwan2.module;

class UpdateRunnable implements Runnable {
	final HomeFragment owner ;
	UpdateRunnable(HomeFragment owner) {
		this.owner = owner ;
	}

	@Override
	public void run() {
		owner.stopConnectAnim();

	}
}
