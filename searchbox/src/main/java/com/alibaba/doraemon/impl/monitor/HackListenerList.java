/*
 * Stands in for the sensor manager's static list of listener delegates. Each delegate added to it
 * has its sensor list swapped for a HackSensorList, and the sensors it already holds are reported
 * as registrations. Removing a delegate that still holds sensors reports a single unregister with
 * no sensor. The reflective fields it uses come from owner and must be resolved before this list
 * is installed.
 */
package com.alibaba.doraemon.impl.monitor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.util.Log;

import java.util.ArrayList;

class HackListenerList extends ArrayList {
	final SensorMonitorGingerBread owner;

	HackListenerList(SensorMonitorGingerBread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean add(Object object) {
		hackList(object);
		return super.add(object);
	}

	@Override
	public void add(int index, Object object) { // 注册的过程
		hackList(object);
		super.add(index, object);
	}

	@Override
	public Object remove(int location) {
		try {
			// get(location) is read before super.remove, while the element is still in the list.
			SensorEventListener listener = (SensorEventListener) owner.mListenerDelegate_mSensorEventListener
					.get(get(location));
			ArrayList<Sensor> sensorList = (ArrayList<Sensor>) owner.mListenerDelegate_mSensorList.get(get(location));
			// A delegate whose sensors were already removed one by one was reported through
			// HackSensorList, so only a non-empty list triggers this whole-listener unregister.
			if (sensorList.size() != 0) {
				owner.notifyListeners(listener, null, false);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return super.remove(location);
	}

	@Override
	public boolean remove(Object object) {
		try {
			SensorEventListener listener = (SensorEventListener) owner.mListenerDelegate_mSensorEventListener
					.get(object);
			ArrayList<Sensor> sensorList = (ArrayList<Sensor>) owner.mListenerDelegate_mSensorList.get(object);
			if (sensorList.size() != 0) {
				owner.notifyListeners(listener, null, false);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return super.remove(object);
	}

	private void hackList(Object object) {
		try {
			SensorEventListener listener = (SensorEventListener) owner.mListenerDelegate_mSensorEventListener
					.get(object);
			ArrayList<Sensor> list = (ArrayList<Sensor>) owner.mListenerDelegate_mSensorList.get(object);
			ArrayList<Sensor> hackList = new HackSensorList(owner, listener);
			// fill in registered sensor
			owner.mListenerDelegate_mSensorList.set(object, hackList);
			hackList.addAll(list);
			
            // HackSensorList overrides only single-element add and remove, so copying with addAll
            // does not report. This loop reports each existing sensor once.
            for (Sensor sensor : list) {
                // notify listeners
                owner.notifyListeners(listener, sensor, true);
            }
		} catch (IllegalAccessException e) {
			Log.w(owner.TAG, "Sensor monitor failed, because hack mSensorList field failed");
		}
	}
}
