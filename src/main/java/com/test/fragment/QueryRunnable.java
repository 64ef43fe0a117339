package com.test.fragment;

/**
 * Runs the screen's query from xUtils' task runner.
 */
class QueryRunnable implements Runnable {
	final TestOrignFragment owner;

	QueryRunnable(TestOrignFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.query();
	}
}
