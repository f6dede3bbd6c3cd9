/*
 * A Handler that reports sent messages to the thread monitor and routes dispatched messages
 * through its HandlerMaid's callback, deferring them while the maid's activity is stopped.
 */
package com.alibaba.doraemon.impl.eventbus;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Trace;

@SuppressLint("HandlerLeak")
class HandlerProxy extends Handler {

	final HandlerMaid maid;

	public HandlerProxy(HandlerMaid maid, Looper looper) {
		super(looper);
		this.maid = maid;
	}

	public HandlerProxy(HandlerMaid maid) {
		super();
		this.maid = maid;
	}

	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		// sendMessage, sendMessageDelayed and post all go through sendMessageAtTime, so messages
		// sent those ways are reported with code 1 before they are queued.
		EventButlerImpl.notifyThreadMonitor(msg, 1);
		return super.sendMessageAtTime(msg, uptimeMillis);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (this) {
			if (maid.mCallback != null) {
				if (maid.mIsStoped) {
					// The message is copied because the looper recycles the original once
					// handleMessage returns.
					maid.mMessages.put(msg.what, Message.obtain(msg));
				} else {
					EventButlerImpl.notifyThreadMonitor(msg, 2);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
						try {
							String clsName = maid.mCallback.getClass().getName();
							Trace.beginSection(clsName);
							maid.mCallback.handleMessage(msg);
						} finally {
							Trace.endSection();
						}
					} else {
						maid.mCallback.handleMessage(msg);
					}
					EventButlerImpl.notifyThreadMonitor(msg, 3);
				}
			}
		}
	}
}
