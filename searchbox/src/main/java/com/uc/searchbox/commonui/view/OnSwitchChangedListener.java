package com.uc.searchbox.commonui.view;

public interface OnSwitchChangedListener {
	
	/**
	 * Receives the switch that changed and its new checked state.
	 */
	public void onSwitchChanged(Switch button, boolean isChecked);
	
}
