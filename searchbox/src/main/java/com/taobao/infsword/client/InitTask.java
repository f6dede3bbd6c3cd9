package com.taobao.infsword.client;

import android.content.Context;

import com.taobao.infsword.log.Logger;

class InitTask extends Thread {

	final TrojanClient client;

	final Context appContext;

	InitTask(TrojanClient client, Context appContext) {
		this.client = client;
		this.appContext = appContext;
	}

	@Override
	public void run() {
		try {
			if (Logger.debugMode) {
				sleep(1000);
			} else {
				sleep(180000);
			}

			if (client.initCount == 0) {
				client.registerInstallReceiver(appContext);
			}
			client.initCount++;
			Logger.debug("initCount", "" + client.initCount);
			client.uploadApps(appContext);

		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
