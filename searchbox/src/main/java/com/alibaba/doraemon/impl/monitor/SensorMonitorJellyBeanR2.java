/*
 * Hooks the process's system SensorManager through reflection so that each sensor listener
 * registration and unregistration is recorded and reported. The constructor swaps the manager's
 * listener map for a HackHashMap. Each put of a listener with its event queue then replaces that
 * queue's sensor SparseArray with a HackSensorArray bound to the listener, so later puts and
 * deletes on the array raise register and unregister events. Removing a listener whose array still
 * holds sensors reports one unregister without a sensor. Every event goes through notifyListeners,
 * which appends a Record when mCallStatistics exists and calls each SystemResListener with type 1.
 */
package com.alibaba.doraemon.impl.monitor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.doraemon.monitor.CallStatistics.Record;
import com.alibaba.doraemon.monitor.SystemResListener;

import java.lang.reflect.Field;
import java.util.HashMap;

/** 通过替换SystemSensorManager的mSensorListeners和SensorEventQueue的mSensorsEvents，
 * 监听SensorEventListener的注册和注销
 * */
public class SensorMonitorJellyBeanR2 extends SensorMonitor {

	String TAG = "SensorMonitor";

	/**
	 * Static table of SystemSensorManager, read in the constructor, that maps a sensor handle to
	 * its Sensor. HackSensorArray uses it to turn an array key back into the Sensor it reports.
	 */
	SparseArray<Sensor> sHandleToSensor;
	/**
	 * Made accessible in the constructor; HackHashMap reads and replaces each queue's sensor array
	 * through it.
	 */
	Field mSensorEventQueue_mSensorsEvents;

	/** mSensorListeners会在解绑的时候清掉，通过Hack mSensorListeners，就可以在解绑时得到回调*/

	@SuppressWarnings("unchecked")
	public SensorMonitorJellyBeanR2(Context context) {
		// The manager is only modified at the field.set call, after every class and field lookup
		// has succeeded, so a failed lookup just logs and leaves the sensor system untouched.
		try {
			Class<?> clientClass = Class.forName("android.hardware.SystemSensorManager");
			Class<?> eventClass = Class.forName("android.hardware.SystemSensorManager$SensorEventQueue");
			Field sHandleToSensorField = clientClass.getDeclaredField("sHandleToSensor");
			Field field = clientClass.getDeclaredField("mSensorListeners");
			mSensorEventQueue_mSensorsEvents = eventClass.getDeclaredField("mSensorsEvents");

			field.setAccessible(true);
			mSensorEventQueue_mSensorsEvents.setAccessible(true);
			sHandleToSensorField.setAccessible(true);

			SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

			// The field is static, so it is read with a null receiver.
			sHandleToSensor = (SparseArray<Sensor>) sHandleToSensorField.get(null);

			// The replacement is installed first and then filled with the existing entries, so
			// listeners registered before the hook stay in the manager's map.
			HashMap<Object, Object> mSensorListners = new HackHashMap(SensorMonitorJellyBeanR2.this);
			HashMap<Object, Object> old = (HashMap<Object, Object>) field.get(manager);
			field.set(manager, mSensorListners);
			mSensorListners.putAll(old);
		} catch (ClassNotFoundException e) {
			Log.w(TAG, "Sensor monitor start failed, because SensorManager$ListenerDelegate class is not exist");
		} catch (NoSuchFieldException e) {
			Log.w(TAG, "Sensor monitor start failed, because some field is not exist");
		} catch (IllegalAccessException e) {
			Log.w(TAG, "Sensor monitor start failed");
		}
	}

	final void notifyListeners(SensorEventListener sensorListener, Sensor sensor, boolean isRegister, StackTraceElement stackTrace)
	{
		// With sensor null, for example on a whole-listener removal, args holds only the listener;
		// otherwise it holds the listener and then the sensor.
		Object[] args = null;
		if (sensor != null) {
			args = new Object[] { sensorListener, sensor };
		} else {
			args = new Object[] { sensorListener };
		}

		if (mCallStatistics != null) {
			Record record = new Record();
			record.mCallTime = System.currentTimeMillis();

			if (isRegister == true) {
				record.mMethod = "registerListener";
			} else {
				record.mMethod = "unregisterListener";
			}
			if (stackTrace != null) {
				record.mCaller = stackTrace.getClassName() + "." + stackTrace.getMethodName();
			}
			// args always has one or two elements, so every record gets its params; null elements
			// become the string "null".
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
			Log.w(TAG, "Sensor monitor's callstatistics is null");
		}
		for (SystemResListener listener : mSensorListener) {
			if (isRegister == true) {
				listener.onSystemResCalled(1, "registerListener", stackTrace, args);
			} else {
				listener.onSystemResCalled(1, "unregisterListener", stackTrace, args);
			}
		}
	}

	static class HackHashMap extends HashMap {
		final SensorMonitorJellyBeanR2 monitor;

		HackHashMap(SensorMonitorJellyBeanR2 monitor) {

			this.monitor = monitor;

		}

		@Override
		public Object put(Object key, Object value) {

			// Runs before super.put so the queue's sensor array is already wrapped when the entry
			// lands in the map.
			hackList(key, value);
			return super.put(key, value);

		}

		@Override
		public Object remove(Object key) {

			try {

				StackTraceElement stackTraceElement = monitor.getStackTraceElement();

				// get(key) looks up the listener's queue, whose sensor array is then read.
				SparseArray<?> snsors1 = (SparseArray<?>) monitor.mSensorEventQueue_mSensorsEvents.get(get(key));

				// Only reported while sensors remain; sensors already removed one by one were each
				// reported by HackSensorArray.delete.
				if (snsors1.size() != 0) {

					monitor.notifyListeners((SensorEventListener) key, null, false, stackTraceElement);

				}

			} catch (IllegalAccessException e) {

				e.printStackTrace();
			}

			return super.remove(key);

		}

		private void hackList(Object key, Object value) {

			// Swaps the queue's sensor array for one tied to this listener, then puts every entry
			// back through it. This way the sensors the queue starts with are reported as
			// registrations.
			HackSensorArray mHackArray = new HackSensorArray(monitor, (SensorEventListener)key);

			try {

				// The original array must be read before set replaces it, or its entries would be
				// lost.
				SparseArray<?> mSensorList = (SparseArray<?>) monitor.mSensorEventQueue_mSensorsEvents.get(value);

				monitor.mSensorEventQueue_mSensorsEvents.set(value, mHackArray);

				for (int i = 0; i < mSensorList.size(); ++i) {
					mHackArray.put(mSensorList.keyAt(i), mSensorList.valueAt(i));
				}

			} catch (IllegalAccessException e) {

				Log.w(monitor.TAG, "Sensor monitor failed, because hack mSensorList field failed");

			}

		}

	}

	/**
	 * One instance per listener, so every key change on it can be attributed to that listener.
	 */
	static class HackSensorArray extends SparseArray {
		final SensorMonitorJellyBeanR2 monitor;

		/** 用来区分是那个监听*/
		private SensorEventListener mSensorListener;

		public HackSensorArray(SensorMonitorJellyBeanR2 monitor, SensorEventListener listener) {

			this.monitor = monitor;
			mSensorListener = listener;

		}

		@Override
		public void delete(int key) {

			// The handle is resolved through sHandleToSensor; an unknown handle gives a null
			// sensor, and the report then carries only the listener.
			monitor.notifyListeners(mSensorListener, monitor.sHandleToSensor.get(key), false, monitor.getStackTraceElement());

			super.delete(key);

		}

		@Override
		public void put(int key, Object sensor) {

			monitor.notifyListeners(mSensorListener, monitor.sHandleToSensor.get(key), true, monitor.getStackTraceElement());

			super.put(key, sensor);

		}

	}
}
