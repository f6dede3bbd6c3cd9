/*
 * Receives session-wide events that the dispatcher forwards to each stream.
 */
package anetwork.channel.anet;

public  interface SessionCallback {
	void onSessionEvent(ASessionCallbackParam params);
}
