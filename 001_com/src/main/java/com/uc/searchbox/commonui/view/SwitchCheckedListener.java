package com.uc.searchbox.commonui.view;

public interface SwitchCheckedListener {
	
	/**
	 * Receives the switch that changed and its new checked state.
	 */
	public void onCheckedChanged(Switch button, boolean isChecked);
	
}
