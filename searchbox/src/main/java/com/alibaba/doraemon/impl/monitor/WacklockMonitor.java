/*
 * Wraps the process's PowerManager service in a dynamic proxy to record WakeLock acquire and
 * release calls. The constructor keeps the real service object in mDelegate and installs a Proxy
 * with this as its handler. invoke records acquireWakeLock and releaseWakeLock with their caller
 * and arguments, notifies each listener with type 4, and then forwards every call, recorded or
 * not, to mDelegate.
 */
package com.alibaba.doraemon.impl.monitor;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;

import com.alibaba.doraemon.monitor.CallStatistics;
import com.alibaba.doraemon.monitor.CallStatistics.Record;
import com.alibaba.doraemon.monitor.SystemResListener;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * 代理IPowerManager，统计WakeLock的获取和释放
 */
public class WacklockMonitor implements InvocationHandler {
	private String TAG = "WacklockMonitor";

	/**
	 * Real IPowerManager object; every proxied call is forwarded to it.
	 */
	private Object mDelegate;
	private List<SystemResListener> mWacklockListener = new ArrayList<SystemResListener>();
	/**
	 * Null if the hook failed, since it is created only after the proxy is installed.
	 */
	private CallStatistics mCallStatistics;

	public WacklockMonitor(Context context) {
		try {
			Class<?> clientClass = Class.forName("android.os.IPowerManager");
			Field field = PowerManager.class.getDeclaredField("mService");
			field.setAccessible(true);

			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			mDelegate = field.get(pm);
			field.set(pm, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { clientClass }, this));

			mCallStatistics = new CallStatistics();
			mCallStatistics.mType = 4;
		} catch (ClassNotFoundException e) {
			Log.w(TAG, "alarm monitor start failed, because IPowerManager class is not exist");
		} catch (NoSuchFieldException e) {
			Log.w(TAG, "alarm monitor start failed, because mService filed is not exist");
		} catch (IllegalAccessException e) {
			Log.w(TAG, "alarm monitor start failed, because hooking IAlarmManager service is failed");
		}
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if ("acquireWakeLock".equals(method.getName()) || "releaseWakeLock".equals(method.getName())) {
			String methodForUser = null;
			StackTraceElement stackTrace = null;

			// The stack walk runs from the outermost frame inward. Each non-WakeLock frame is kept
			// in stackTrace until the first frame whose class name starts with WakeLock's, so
			// stackTrace ends as the caller just outside the WakeLock code, and methodForUser gets
			// that WakeLock method's name, for example acquire. If no such frame exists,
			// methodForUser stays null and stackTrace is the innermost frame.
			Exception e = new Exception();
			e.fillInStackTrace();
			StackTraceElement[] stack = e.getStackTrace();
			for (int i = stack.length - 1; i >= 0; --i) {
				if (stack[i].getClassName() != null && stack[i].getClassName().startsWith(WakeLock.class.getName())) {
					methodForUser = stack[i].getMethodName();
					break;
				}
				stackTrace = stack[i];
			}

			if (mCallStatistics != null) {
				Record record = new Record();
				record.mCallTime = System.currentTimeMillis();
				record.mMethod = methodForUser;
				if (stackTrace != null) {
					record.mCaller = stackTrace.getClassName() + "." + stackTrace.getMethodName();
				}
				if (args != null && args.length > 0) {
					record.mParams = new String[args.length];
					for (int i = 0; i < args.length; ++i) {
						if (args[i] != null) {
							record.mParams[i] = args[i].toString();
						} else {
							record.mParams[i] = "null";
						}
					}
				}

				mCallStatistics.mRecords.add(record);
			} else {
				Log.w(TAG, "wacklock monitor's callstatistics is null");
			}
			for (SystemResListener listener : mWacklockListener) {
				// methodForUser may be null here when no WakeLock frame was found.
				listener.onSystemResCalled(4, methodForUser, stackTrace, args);
			}
		}

		// Forwarded whether or not it was recorded. An exception thrown by the service reaches the
		// caller as thrown.
		Object result = null;
		try {
			result = method.invoke(mDelegate, args);
		} catch (InvocationTargetException e) {
			// Unwraps reflection's wrapper so the caller sees the service's own exception.
			throw e.getCause();
		}
		return result;
	}

	public void addSystemResListener(SystemResListener listener) {
		mWacklockListener.add(listener);
	}

	public void removeSystemResListener(SystemResListener listener) {
		mWacklockListener.remove(listener);
	}

	/**
	 * Does nothing when the hook failed and no statistics exist.
	 */
	public void clearStatistics() {
		if (mCallStatistics != null) {
			mCallStatistics.mRecords.clear();
		}
	}

	public CallStatistics getStatistics() {
		return mCallStatistics;
	}
}
