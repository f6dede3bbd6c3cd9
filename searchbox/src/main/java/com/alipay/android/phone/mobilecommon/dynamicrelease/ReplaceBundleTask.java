/*
 * Packs a context, bundle paths, release code and force flag into a Runnable whose run hands them
 * to the static DynamicReleaseReceiver.replaceBundle, so the replacement runs on whatever thread
 * executes it.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

final class ReplaceBundleTask implements Runnable {
	final DynamicReleaseReceiver receiver;
	final Context context;
	final String bundlePaths;
	final String releaseCode;
	final boolean forceUpgrade;

	ReplaceBundleTask(DynamicReleaseReceiver receiver, Context context, String bundlePaths, String releaseCode, boolean forceUpgrade) {
		this.receiver = receiver;
		this.context = context;
		this.bundlePaths = bundlePaths;
		this.releaseCode = releaseCode;
		this.forceUpgrade = forceUpgrade;
	}

	public void run() {
		DynamicReleaseReceiver.replaceBundle(context, bundlePaths, releaseCode, forceUpgrade);
	}
}
