/*
 * Holds the single HotwordUpdater, created when this class first loads.
 */
package com.cyrano.speech.hotword;

class HotwordUpdaterHolder {

	private static HotwordUpdater INSTANCE = new HotwordUpdater();
	
	static HotwordUpdater getInstance() {
		return INSTANCE;
	}
	
}
