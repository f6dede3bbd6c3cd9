/*
 * Callback that receives the position of a tab once it is selected.
 */
package com.uc.searchbox.views;

public abstract interface TabSelectionListener {
	public abstract void onTabSelected(int position);
}
