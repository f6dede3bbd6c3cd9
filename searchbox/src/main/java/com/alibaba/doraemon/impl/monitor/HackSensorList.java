/*
 * Wraps one delegate's sensor list so that each single-element add or remove reports a register or
 * unregister of that sensor for the delegate's listener. The report is sent through
 * owner.notifyListeners before the list changes.
 */
package com.alibaba.doraemon.impl.monitor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;

import java.util.ArrayList;

class HackSensorList extends ArrayList {

	final SensorMonitorGingerBread owner;
	private SensorEventListener mSensorListener;

	public HackSensorList(SensorMonitorGingerBread owner, SensorEventListener listener) {
		super();
		this.owner = owner;
		mSensorListener = listener;
	}

	@Override
	public boolean add(Object object) {
		// notify listeners
		owner.notifyListeners(mSensorListener, (Sensor) object, true);
		return super.add(object);
	}

	@Override
	public void add(int index, Object object) {
		// notify listeners
		owner.notifyListeners(mSensorListener, (Sensor) object, true);
		super.add(index, object);
	}

	@Override
	public Object remove(int location) {
		// notify listeners
		owner.notifyListeners(mSensorListener, (Sensor) get(location), false);
		return super.remove(location);
	}

	@Override
	public boolean remove(Object object) {
		// notify listeners
		owner.notifyListeners(mSensorListener, (Sensor) object, false);
		return super.remove(object);
	}
}
