/*
 * Hooks sensor registration by replacing the static sListeners list with a HackListenerList. The
 * list is read from SensorManager on API 15 and below, and from SystemSensorManager above that.
 * The two ListenerDelegate fields it resolves are used by HackListenerList and HackSensorList on
 * every change. Both of those report through notifyListeners, which writes a Record and tells the
 * inherited SystemResListeners.
 */
package com.alibaba.doraemon.impl.monitor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;

import com.alibaba.doraemon.monitor.CallStatistics.Record;
import com.alibaba.doraemon.monitor.SystemResListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SensorMonitorGingerBread extends SensorMonitor {
	
	String TAG = "SensorMonitor";
	
	Field mListenerDelegate_mSensorList;
	Field mListenerDelegate_mSensorEventListener;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public SensorMonitorGingerBread() {
		try {
			 Field sListeners;
			 Class<?> listenerDelegateClass;
			 
			 // Below this level the list and delegate class live on SensorManager; above it they
			 // moved to SystemSensorManager.
			 if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				 listenerDelegateClass = Class.forName("android.hardware.SensorManager$ListenerDelegate");
				 sListeners = SensorManager.class.getDeclaredField("sListeners");
			 } else {
				 Class<?> systemSensorManagerClass = Class.forName("android.hardware.SystemSensorManager");
				 listenerDelegateClass = Class.forName("android.hardware.SystemSensorManager$ListenerDelegate");
				 sListeners = systemSensorManagerClass.getDeclaredField("sListeners");
			 }
			
			mListenerDelegate_mSensorList = listenerDelegateClass.getDeclaredField("mSensorList");
			mListenerDelegate_mSensorEventListener = listenerDelegateClass.getDeclaredField("mSensorEventListener");
			sListeners.setAccessible(true);
			mListenerDelegate_mSensorList.setAccessible(true);
			mListenerDelegate_mSensorEventListener.setAccessible(true);

			// hook sListeners
            ArrayList hackList = new HackListenerList(this);
			// sListeners is static, so the object passed to get and set is ignored by reflection.
			ArrayList list = (ArrayList) sListeners.get(SensorManager.class);
			// The new list is installed first and then filled with the old entries.
			sListeners.set(SensorManager.class, hackList);
			hackList.addAll(list);
		} catch (ClassNotFoundException e) {
			Log.w(TAG, "Sensor monitor start failed, because SensorManager$ListenerDelegate class is not exist");
		} catch(NoSuchFieldException e){
			Log.w(TAG, "Sensor monitor start failed, because some field is not exist");
		} catch(IllegalAccessException e){
			Log.w(TAG, "Sensor monitor start failed");
		}
	}

	final void notifyListeners(SensorEventListener listener, Sensor sensor, boolean register) {
		StackTraceElement caller = getStackTraceElement();
		// A null sensor marks a whole-listener unregister from HackListenerList, so args then
		// holds only the listener.
		Object[] args = sensor != null ? new Object[] { listener, sensor} : new Object[] {listener};
		if(mCallStatistics != null){
			Record record = new Record();
			record.mCallTime = System.currentTimeMillis();
			if(register){
				record.mMethod = "registerListener";
			} else{
				record.mMethod = "unregisterListener";
			}
			if (caller != null) {
				record.mCaller = caller.getClassName() + "." + caller.getMethodName();
			}
			// args always has one or two entries here; a null entry becomes the text "null".
			if (args != null && args.length > 0) {
				record.mParams = new String[args.length];
				for (int i = 0; i < args.length; i++) {
					if (args[i] != null) {
						record.mParams[i] = args[i].toString();
					} else {
						record.mParams[i] = "null";
					}
				}
			}
			mCallStatistics.mRecords.add(record);
		} else{
			Log.w(TAG, "Sensor monitor's callstatistics is null");
		}
		// Listeners receive type code 1 with the same caller and args as the stored Record.
		for(SystemResListener systemListener : this.mSensorListener){
			if(register){
				systemListener.onSystemResCalled(1, "registerListener", caller, args);
			} else{
				systemListener.onSystemResCalled(1, "unregisterListener", caller, args);
			}
		}
	}
}
