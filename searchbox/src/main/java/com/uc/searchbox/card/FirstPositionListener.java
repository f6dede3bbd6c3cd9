/*
 * Callback run when position 0 is bound after the visible range was marked dirty.
 */
package com.uc.searchbox.card;

public interface FirstPositionListener {
	void onFirstPosition();
}
