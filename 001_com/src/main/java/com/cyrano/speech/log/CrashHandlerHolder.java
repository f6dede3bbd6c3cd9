package com.cyrano.speech.log;

/**
 * INSTANCE is built on first use, under the JVM's class-initialisation lock.
 */
class CrashHandlerHolder {

	private static CrashHandler2 INSTANCE = new CrashHandler2();
	
	static CrashHandler2 getInstance() {
		return INSTANCE;
	}
	
}
