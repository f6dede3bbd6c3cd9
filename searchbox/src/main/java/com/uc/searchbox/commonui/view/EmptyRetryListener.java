/*
 * Single-method callback; implementers put their refresh action in onRetry.
 */
package com.uc.searchbox.commonui.view;

public interface EmptyRetryListener {
	
	/**
	 * 刷新
	 */
	public void onRetry();
	
}
