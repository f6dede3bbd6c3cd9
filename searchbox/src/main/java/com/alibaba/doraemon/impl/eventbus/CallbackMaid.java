/*
 * Forwards calls made on a dynamic proxy to a delegate object while the given activity is visible,
 * and defers them while the activity is stopped. The constructor registers with the lifecycle
 * monitor. onActivityStopped sets a flag that makes invoke queue calls, and onActivityResumed
 * clears the flag and replays the queue in no set order. onActivityDestroyed drops the delegate,
 * the activity and the queue, then unregisters. invoke, the replay and the teardown all lock this
 * instance, so a replay and a new call never interleave.
 */
package com.alibaba.doraemon.impl.eventbus;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CallbackMaid extends ActivityLifecycleCallbacksCompat implements InvocationHandler {

	private Object mDelegate;
	private Activity mActivity;

	private boolean mIsStoped = false;

	/**
	 * Pending calls are keyed by method.toGenericString(), so overloads with different parameter
	 * types get separate slots.
	 */
	private Map<String, CallbackAction> mActions = new HashMap<String, CallbackAction>();

	public CallbackMaid(Object object, Activity activity) {
		this.mDelegate = object;
		this.mActivity = activity;
		LifecycleMonitor monitor = (LifecycleMonitor)Doraemon.getArtifact("LIFECYCLE");
		monitor.registerActivityLifecycleCallbacks(this);  
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws IllegalAccessException, InvocationTargetException {
		Object result = null;
		synchronized (this) {
			// equals is answered here rather than by the delegate: two proxies are equal when
			// their invocation handlers are equal, and a null or non-proxy argument gives false.
			if ("equals".equals(method.getName())) {
				if (args[0] != null && Proxy.isProxyClass(args[0].getClass())) {
					InvocationHandler obja = Proxy.getInvocationHandler(proxy);
					InvocationHandler objb = Proxy.getInvocationHandler(args[0]);
					result = obja.equals(objb);
				} else {
					result = false;
				}
			} else {
				// Once onActivityDestroyed has cleared the delegate, every call except equals does
				// nothing and returns null.
				if (mDelegate != null) {
					// A deferred call returns null to its caller at once, and the value the method
					// returns on replay is discarded.
					if (mIsStoped) {
						// keep only the latest call per method until the activity resumes
						mActions.put(method.toGenericString(), new CallbackAction(this,method, args));
					} else {
						// On API 18 and later the call is wrapped in a systrace section named
						// after the delegate class and method, so class a.Foo and method onData
						// give a.Foo.onData. The finally block ends the section even if the call
						// throws.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
							try {
								Trace.beginSection(mDelegate.getClass().getName() + "." + method.getName());
								result = method.invoke(mDelegate, args);
							} finally {
								Trace.endSection();
							}
						} else {
							result = method.invoke(mDelegate, args);
						}
					}
				}
			}
		}
		return result;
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
				if (mActions.size() != 0) {
					Iterator<CallbackAction> itr = mActions.values().iterator();
					while (itr.hasNext()) {
						CallbackAction action = itr.next();
						try {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
								try {
									Trace.beginSection(mDelegate.getClass().getName() + "." + action.mMethod.getName());
									action.mMethod.invoke(mDelegate, action.mArgs);
								} finally {
									Trace.endSection();
								}
							} else {
								action.mMethod.invoke(mDelegate, action.mArgs);
							}
							// The entry is removed only after a successful invoke, so a call that
							// throws stays queued and is tried again on the next resume.
							itr.remove();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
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
				mDelegate = null;
				mActivity = null;
				mActions.clear();
				LifecycleMonitor monitor = (LifecycleMonitor)Doraemon.getArtifact("LIFECYCLE");
				monitor.unregisterActivityLifecycleCallbacks(this); 
			}
		}
	}

}
