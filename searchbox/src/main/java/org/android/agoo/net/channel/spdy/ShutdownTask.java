/*
 * Runnable that logs a shutdown warning and then closes the given SpdyClient when run.
 */
package org.android.agoo.net.channel.spdy;

import org.android.agoo.log.Logger;

class ShutdownTask implements Runnable {
	final SpdyClient client;

	ShutdownTask(SpdyClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		Logger.w("SpdyClient", "shutdown");
		this.client.close();
	}
}
