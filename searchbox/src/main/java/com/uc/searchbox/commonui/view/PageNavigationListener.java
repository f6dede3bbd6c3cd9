/*
 * Callbacks a paging control fires to move one page forward or one page back.
 */
package com.uc.searchbox.commonui.view;

public interface PageNavigationListener {
	
	public void onNextPage();
	
	public void onPreviousPage();
	
}
