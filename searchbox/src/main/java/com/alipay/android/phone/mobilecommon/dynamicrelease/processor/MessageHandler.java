/*
 * Runs DynamicReleaseProcessor steps on the given Looper's thread, picking query, prepare,
 * replace, rollback, hotpatch or finish by msg.what.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.mobileappcommon.biz.rpc.repair.model.BundleInfo;
import com.alipay.mobileappcommon.biz.rpc.repair.model.PatchInfo;

import java.util.List;

final class MessageHandler extends Handler {
	final DynamicReleaseProcessor processor;

	MessageHandler(DynamicReleaseProcessor processor, Looper looper) {
		super(looper);
		this.processor = processor;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a List for 3 and 4 and a PatchInfo for 6, or the cast throws
		// ClassCastException; any other code is ignored.
		switch (msg.what) {
		case 2:
			processor.queryDynamicReleaseInfo();
			break;
		case 3:
			processor.prepareBundle((List<BundleInfo>) msg.obj);
			break;
		case 4:
			processor.replaceBundle((List<String>) msg.obj);
			break;
		case 5:
			processor.rollback();
			break;
		case 6:
			processor.hotpatch((PatchInfo) msg.obj);
			break;
		case 7:
			processor.finish();
			break;
		}
	}
}
