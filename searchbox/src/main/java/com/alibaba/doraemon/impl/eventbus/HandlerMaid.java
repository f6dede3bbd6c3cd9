/*
 * Builds a Handler whose messages reach a Handler.Callback only while the given activity is not
 * stopped. toHandler returns a HandlerProxy that parks a copy of each message in mMessages, keyed
 * by what, while the activity is stopped. onActivityResumed replays and removes the parked
 * messages, reporting each to the thread monitor with code 2 before the callback and code 3 after
 * it. onActivityDestroyed reports pending messages with code 4, drops them and the callback, and
 * unregisters from the lifecycle monitor.
 */
package com.alibaba.doraemon.impl.eventbus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Trace;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HandlerMaid extends ActivityLifecycleCallbacksCompat {

	Handler.Callback mCallback;
	private Activity mActivity;

	boolean mIsStoped = false;

	@SuppressLint("UseSparseArrays")
	Map<Integer, Message> mMessages = new HashMap<Integer, Message>();
	private Handler mHandler;

	public HandlerMaid(Activity activity, Handler.Callback callback, Looper looper) {
		this.mActivity = activity;
		this.mCallback = callback;
		// Without a looper, HandlerProxy binds to the calling thread's looper, as the plain
		// Handler constructor does.
		if (looper == null) {
			this.mHandler = new HandlerProxy(this);
		} else {
			this.mHandler = new HandlerProxy(this, looper);
		}
		LifecycleMonitor monitor = (LifecycleMonitor) Doraemon
				.getArtifact("LIFECYCLE");
		monitor.registerActivityLifecycleCallbacks(this);
	}

	public Handler toHandler() {
		return mHandler;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		synchronized (this) {
			if (activity == mActivity) {
				mIsStoped = false;
				if (mMessages.size() != 0) {
					Iterator<Message> itr = mMessages.values().iterator();
					while (itr.hasNext()) {
						Message msg = itr.next();
						EventButlerImpl.notifyThreadMonitor(msg, 2);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
							try {
								// The trace name is the handler class plus the what, such as
								// HandlerProxy/7, or the posted Runnable's class when the message
								// carries one.
								String clsName = mHandler.getClass()
										.getName()
										+ "/" + msg.what;
								if (msg.getCallback() != null) {
									clsName = msg.getCallback().getClass()
											.getName();
								}
								Trace.beginSection(clsName);
								mCallback.handleMessage(msg);
							} finally {
								Trace.endSection();
							}
						} else {
							mCallback.handleMessage(msg);
						}
						EventButlerImpl.notifyThreadMonitor(msg, 3);
						itr.remove();
					}
				}
			}
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (activity == mActivity) {
			mIsStoped = true;
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		synchronized (this) {
			if (activity == mActivity) {
				// Clearing mCallback makes HandlerProxy ignore any message dispatched after
				// destruction.
				mCallback = null;
				mActivity = null;
				if (mMessages.size() != 0) {
					Iterator<Message> itr = mMessages.values().iterator();
					while (itr.hasNext()) {
						Message msg = itr.next();
						EventButlerImpl.notifyThreadMonitor(msg, 4);
						itr.remove();
					}
				}
				mMessages.clear();
				LifecycleMonitor monitor = (LifecycleMonitor) Doraemon
						.getArtifact("LIFECYCLE");
				monitor.unregisterActivityLifecycleCallbacks(this);
			}
		}
	}

}
