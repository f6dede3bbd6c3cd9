/*
 * Callback that receives a single string result.
 */
package com.uc.searchbox.card;

public interface StringResultListener {
	void onResult(String result);
}
