/*
 * Declares one cancel method for anything whose ongoing work can be stopped.
 */
package com.uc.searchbox.views;

public interface Cancellable {
	public void cancel();
}
