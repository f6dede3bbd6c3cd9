/*
 * Callback notified with the SwitchButton whose state has changed.
 */
package com.uc.searchbox.views;

public interface SwitchChangeListener {	
	
	public void onSwitchChanged(SwitchButton button);
}
