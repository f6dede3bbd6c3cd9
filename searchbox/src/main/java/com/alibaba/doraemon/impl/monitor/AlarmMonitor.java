/*
 * Puts a dynamic proxy in place of AlarmManager's private mService object, so that each call goes
 * through invoke before it reaches the real service. Calls to set, remove, setInexactRepeating and
 * setRepeating are each stored as a Record in mCallStatistics and passed to every registered
 * SystemResListener, then forwarded to mDelegate. The constructor must succeed for anything to be
 * recorded. If a reflection step fails, a warning is logged and mCallStatistics stays null, so
 * getStatistics returns null and clearStatistics does nothing.
 */
package com.alibaba.doraemon.impl.monitor;

import android.app.AlarmManager;
import android.content.Context;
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

public class AlarmMonitor implements InvocationHandler{
	
	private List<SystemResListener> mAlarmListener;
	
	private CallStatistics mCallStatistics;

	private String TAG = "AlarmMonitor";
	
	private Object mDelegate; 

	@SuppressWarnings("unchecked")
	public AlarmMonitor(Context context){
		this.mAlarmListener = new ArrayList<SystemResListener>();
		try {
			Class<?> alarmMagnagerClass = Class.forName("android.app.IAlarmManager");
			Field mServiceField = AlarmManager.class.getDeclaredField("mService");
			mServiceField.setAccessible(true);

			AlarmManager alarmManager = ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE));
			
			// hook alarm service
			mDelegate = mServiceField.get(alarmManager);
			// mDelegate is read before the field is replaced, so invoke can still forward every
			// call to the real service.
			mServiceField.set(alarmManager, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{alarmMagnagerClass}, this));
			
			mCallStatistics = new CallStatistics();
			// The same type code 2 is passed to listeners in invoke.
			mCallStatistics.mType = 2;
		} catch (ClassNotFoundException e) {
			Log.w(TAG, "alarm monitor start failed, because IAlarmManager class is not exist");
		} catch(NoSuchFieldException e){
			Log.w(TAG, "alarm monitor start failed, because mService filed is not exist");
		} catch(IllegalAccessException e){
			Log.w(TAG, "alarm monitor start failed, because hooking IAlarmManager service is failed");
		}
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws IllegalAccessException, InvocationTargetException {
		Object result = null;
		// Other service methods skip recording and go straight to the forwarding step below.
		if("set".equals(method.getName()) || "remove".equals(method.getName()) ||
				"setInexactRepeating".equals(method.getName()) || "setRepeating".equals(method.getName())){
			Exception exception = new Exception();
			exception.fillInStackTrace();
			StackTraceElement[] callStack = exception.getStackTrace();
			StackTraceElement caller = null;
			String methodName = null;
			// Walks from the outermost frame inward and stops at the first frame of an
			// AlarmManager class, taking its method name. Caller is left as the frame just outside
			// it. For frames [invoke, proxy, AlarmManager.set, MyActivity.schedule, …, main],
			// methodName is "set" and caller is MyActivity.schedule. If no AlarmManager frame
			// exists, methodName stays null and caller ends as callStack[0].
			for(int i=callStack.length-1; i>=0; i--){
				if(callStack[i].getClassName() != null && 
						callStack[i].getClassName().startsWith(AlarmManager.class.getName())){
					methodName = callStack[i].getMethodName();
					break;
				}
				caller = callStack[i];
			}
			if(mCallStatistics != null){
				Record record = new Record();
				record.mCallTime = System.currentTimeMillis();
				record.mMethod = methodName;
				if(caller != null){
					record.mCaller = caller.getClassName() + "." + caller.getMethodName();
				}
				if(args != null && args.length > 0){
					record.mParams = new String[args.length];
					for(int i=0;i<args.length;i++){
						if(args[i] != null){
							record.mParams[i] = args[i].toString();
						} else{
							// Null arguments are stored as the text "null", so mParams keeps one
							// entry per argument.
							record.mParams[i] = "null";
						}
					}
				}
				mCallStatistics.mRecords.add(record);
			} else{
				Log.w(TAG, "alarm monitor's callstatistics is null");
			}
			for(SystemResListener listener : this.mAlarmListener){
				listener.onSystemResCalled(2, methodName, caller, args);
			}
		}
		try {
			result = method.invoke(mDelegate, args);
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper so the caller sees the service's own exception.
			// rethrow's unchecked cast is erased at runtime, which lets a checked cause pass
			// through without being declared.
			AlarmMonitor.<RuntimeException>rethrow(e.getCause());
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void rethrow(Throwable t) throws T {
		throw (T) t;
	}
	
	public void addSystemResListener(SystemResListener listener){
		this.mAlarmListener.add(listener);
	}
	
	public void removeSystemResListener(SystemResListener listener){
		this.mAlarmListener.remove(listener);
	}
	
	public void clearStatistics(){
		if(mCallStatistics != null){
			mCallStatistics.mRecords.clear();
		}
	}
	
	public CallStatistics getStatistics(){
		return mCallStatistics;
	}
}
