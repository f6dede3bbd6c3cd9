/*
 * Registered in place of the real receiver. It tags each intent with the delegate's class name and
 * reports it to the thread monitor with code 1. It then delivers the intent to ReceiverMaid's
 * delegate, or queues it while the activity is stopped.
 */
package com.alibaba.doraemon.impl.eventbus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReceiverProxy extends BroadcastReceiver {

	final ReceiverMaid maid;

	ReceiverProxy(ReceiverMaid maid) {
		this.maid = maid;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Object delegate = maid.mDelegate;
		if (delegate != null) {
			// The extra is set before the code-1 report, so the intent passed to the monitor
			// already carries it; once the delegate is cleared, no extra is added.
			intent.putExtra("com.alibaba.doraemon.RECEIVER", delegate
					.getClass().getName());
		}
		EventButlerImpl
				.notifyThreadMonitor(intent, 1);
		synchronized (this) {
			if (maid.mDelegate != null) {
				if (maid.mIsStoped) {
					if (intent != null && intent.getAction() != null) {
						maid.mToDeliverys.put(intent.getAction(),
								new ReceiverBroadcast(maid, context, intent));
					} else {
						maid.mToDeliverys.put("default",
								new ReceiverBroadcast(maid, context, intent));
					}
				} else {
					EventButlerImpl.notifyThreadMonitor(intent, 2);
					maid.mDelegate.onReceive(context, intent);
					EventButlerImpl.notifyThreadMonitor(intent, 3);
				}
			}
		}
	}
}
