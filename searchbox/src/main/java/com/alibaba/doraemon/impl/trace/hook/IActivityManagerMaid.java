/*
 * Serves as the invocation handler of a dynamic proxy around an activity-manager object and
 * forwards every call to the delegate by reflection. Two calls are adjusted first. For
 * broadcastIntent, the current thread's trace id is added to the intent as an extra. For
 * registerReceiver, the handler held by the receiver's dispatcher is replaced with an
 * IActivityManagerMaidHandlerReceiverProxy, which restores that id when the broadcast is
 * delivered. Reflected fields are cached in static fields that are shared by all instances and by
 * that proxy class.
 */
package com.alibaba.doraemon.impl.trace.hook;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.impl.trace.TraceId;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class IActivityManagerMaid implements InvocationHandler {
	private static final String TAG = "IActivityManagerMaind";
	private Object mDelegate;
	
	/**
	 * Filled lazily by IActivityManagerMaidHandlerReceiverProxy from the first callback it sees,
	 * then reused for every later message.
	 */
	static Field curIntentField;
	/**
	 * Looked up on the first registerReceiver call and kept for later ones, so the classes seen
	 * first decide which fields are found.
	 */
	private static Field dispatcherField;
	
	private static Field activityThreadField;
	
	public IActivityManagerMaid(Object delegate) {
		mDelegate = delegate;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
		// The preparation of each call holds this handler's lock; forwarding to the delegate
		// runs outside it, so calls through one proxy may overlap there.
		synchronized (this) {
			if ("equals".equals(method.getName())) {
				// Proxies are equal when their invocation handlers are equal.
				return args[0] != null && Proxy.isProxyClass(args[0].getClass())
						&& Proxy.getInvocationHandler(proxy).equals(Proxy.getInvocationHandler(args[0]));
			}
			
			// Without a delegate, every call other than equals returns null and nothing is
			// forwarded.
			if (mDelegate == null) {
				return null;
			}
			
			if ("broadcastIntent".equals(method.getName())) {
				// Index 1 is where the Intent argument is expected; the extra is put on the
				// caller's own intent object before the call is forwarded.
				if (args[1] instanceof Intent) {
					DoraemonLog.d(TAG, "args[1] is a intent !");
					
					Intent intent = (Intent) args[1];
					String traceIdKey = TraceId.getThreadTraceId();
					if (!TextUtils.isEmpty(traceIdKey)) {
						intent.putExtra("com.alibaba.doraemon.TRACEID", traceIdKey);
					}
		        } else {
		        	DoraemonLog.e(TAG, "args[1] is not a intent !");
		        }
			} else if("registerReceiver".equals(method.getName())){
				// Replace the receiver dispatcher's handler with one that carries the trace id.
				try {
					if (dispatcherField == null) {
						// args[2] is read as the object whose class declares mDispatcher, which
						// holds the dispatcher through a WeakReference.
						Field receiverDispatcher = args[2].getClass().getDeclaredField("mDispatcher");
						receiverDispatcher.setAccessible(true);
						dispatcherField = receiverDispatcher;
					}
					
					if (dispatcherField != null && activityThreadField == null) {
						if (args[2] != null) {
							Object v = ((WeakReference<?>)dispatcherField.get(args[2])).get();
						    Field activityThread = v.getClass().getDeclaredField("mActivityThread");
						    activityThread.setAccessible(true);
						    activityThreadField = activityThread;
						}
					}
					
					if (dispatcherField != null && activityThreadField != null) {
						if (args[2] != null) {
							Object v = ((WeakReference<?>)dispatcherField.get(args[2])).get();

							// The new handler wraps whatever handler the dispatcher holds now and
							// uses the main looper, so each registration wraps again.
							activityThreadField.set(v, new IActivityManagerMaidHandlerReceiverProxy(this, (Handler) activityThreadField.get(v), Looper.getMainLooper()));
						}
					}
				} catch (Exception e) {
				    DoraemonLog.e("IActivityManagerMaid", "exception==>" + e.getMessage());
				}
			}
			
		}
		
		try {
			return method.invoke(mDelegate, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() != null) {
				IActivityManagerMaid.<RuntimeException>rethrow(e.getCause());
			}
			throw e;
		}
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
