/*
 * Wraps a BroadcastReceiver so that broadcasts reach it only while the given activity is not
 * stopped. The constructor only stores its arguments. start must be called to register the
 * ReceiverProxy, with LocalBroadcastManager or with the activity, and to join the lifecycle
 * monitor. While the activity is stopped, ReceiverProxy fills mToDeliverys, and onActivityResumed
 * hands each queued intent to the delegate. onActivityDestroyed unregisters the proxy the same way
 * it was registered, reports pending intents with code 4 and clears all state.
 */
package com.alibaba.doraemon.impl.eventbus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.HashMap;
import java.util.Iterator;

public class ReceiverMaid extends ActivityLifecycleCallbacksCompat {

	private BroadcastReceiver mProxy;
	private boolean mIsLocalReceiver;
	BroadcastReceiver mDelegate;
	private Activity mActivity;

	/**
	 * Pending broadcasts are keyed by intent action, with null actions stored under "default", so
	 * a newer broadcast with the same action replaces the older one.
	 */
	HashMap<String, ReceiverBroadcast> mToDeliverys = new HashMap<String, ReceiverBroadcast>();
	boolean mIsStoped = false;
	private static final String DEFAULT_ACTION = "default";
	private IntentFilter mFilter;

	public ReceiverMaid(Activity activity, BroadcastReceiver broadcastreceiver,
			IntentFilter filter, boolean isLocalReceiver) {
		this.mActivity = activity;
		this.mDelegate = broadcastreceiver;
		this.mIsLocalReceiver = isLocalReceiver;
		this.mProxy = new ReceiverProxy(this);
		this.mFilter = filter;
	}

	public void start() {
		// mIsLocalReceiver must keep the value it had at start, because onActivityDestroyed uses
		// it to choose the matching unregister call.
		if (mIsLocalReceiver) {
			LocalBroadcastManager.getInstance(mActivity).registerReceiver(
					mProxy, mFilter);
		} else {
			mActivity.registerReceiver(mProxy, mFilter);
		}
		LifecycleMonitor monitor = (LifecycleMonitor) Doraemon
				.getArtifact("LIFECYCLE");
		monitor.registerActivityLifecycleCallbacks(this);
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
			if (mActivity == activity) {
				mIsStoped = false;
				if (mToDeliverys != null && mToDeliverys.size() > 0) {
					Iterator<ReceiverBroadcast> itr = mToDeliverys.values()
							.iterator();
					while (itr.hasNext()) {
						ReceiverBroadcast delivery = itr.next();
						if (delivery != null) {
							// Each delivery is reported with code 2 before the delegate handles it
							// and code 3 after, then removed; null entries are simply removed.
							EventButlerImpl.notifyThreadMonitor(
									delivery.mIntent, 2);
							mDelegate.onReceive(delivery.mContext,
									delivery.mIntent);
							EventButlerImpl.notifyThreadMonitor(
									delivery.mIntent, 3);
							itr.remove();
						} else {
							itr.remove();
						}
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
		if (mActivity == activity) {
			mIsStoped = true;
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		synchronized (this) {
			if (mActivity == activity) {
				// Unregistering must happen before mActivity is cleared, since both branches need
				// the activity.
				if (mIsLocalReceiver) {
					LocalBroadcastManager.getInstance(mActivity)
							.unregisterReceiver(mProxy);
				} else {
					mActivity.unregisterReceiver(mProxy);
				}
				mDelegate = null;
				mActivity = null;
				if (mToDeliverys != null) {
					if (mToDeliverys.size() > 0) {
						Iterator<ReceiverBroadcast> itr = mToDeliverys
								.values().iterator();
						while (itr.hasNext()) {
							ReceiverBroadcast delivery = itr.next();
							if (delivery != null) {
								EventButlerImpl.notifyThreadMonitor(
										delivery.mIntent, 4);
								itr.remove();
							} else {
								itr.remove();
							}
						}
					}
					mToDeliverys.clear();
				}
				mFilter = null;
				LifecycleMonitor monitor = (LifecycleMonitor) Doraemon
						.getArtifact("LIFECYCLE");
				monitor.unregisterActivityLifecycleCallbacks(this);
			}
		}
	}

}
