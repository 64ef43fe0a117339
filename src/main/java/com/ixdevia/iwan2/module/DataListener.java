/*
 * Declares a single no-argument callback, onUpdate, that returns nothing.
 */
package com.ixdevia.iwan2.module;

public interface DataListener {
	void onUpdate();
}
