/*
 * Packs a context and release code into a Runnable whose run passes them to the static
 * DynamicReleaseReceiver.rollback.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

final class RollbackTask implements Runnable {
	final DynamicReleaseReceiver receiver;
	final Context context;
	final String releaseCode;

	RollbackTask(DynamicReleaseReceiver receiver, Context context, String releaseCode) {
		this.receiver = receiver;
		this.context = context;
		this.releaseCode = releaseCode;
	}

	public void run() {
		DynamicReleaseReceiver.rollback(context, releaseCode);
	}
}
