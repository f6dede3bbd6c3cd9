/*
 * Holds one CrashHandler, created when this class first loads.
 */
package com.cyrano.speech.log;

class CrashHandlerHolder {

	private static CrashHandler INSTANCE = new CrashHandler();
	
	static CrashHandler getInstance() {
		return INSTANCE;
	}
	
}
