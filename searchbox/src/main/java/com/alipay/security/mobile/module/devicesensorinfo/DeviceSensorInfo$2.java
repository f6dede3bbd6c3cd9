/*
 * Restarts continuous sensor collection on a worker thread for a DeviceSensorInfo instance. It
 * refills the static pending-name list in ContinuesSensorEventListener from the owner's
 * continuousSensorNames. It then registers the owner's continuousListener on each sensor in
 * continuousSensors at rate 1, which Android defines as SENSOR_DELAY_GAME. Any exception silently
 * ends the run.
 */
package com.alipay.security.mobile.module.devicesensorinfo;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.mobile.aspect.Monitor;
import com.alipay.security.mobile.module.devicesensorinfo.listener.ContinuesSensorEventListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class DeviceSensorInfo$2 implements Runnable {
    private static final JoinPoint.StaticPart registerListenerPart;
    final DeviceSensorInfo sensorInfo;

    static {
        Factory factory = new Factory("DeviceSensorInfo.java", DeviceSensorInfo$2.class);
        registerListenerPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "registerListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener:android.hardware.Sensor:int", "listener:sensor:rate", "", "boolean"), 279);
    }

    DeviceSensorInfo$2(DeviceSensorInfo sensorInfo) {
        this.sensorInfo = sensorInfo;
    }

    @Override
    public void run() {
        try {
            // Clearing before the copy leaves only this run's names in the static list, and
            // unregisterAfterWait polls that same list to decide when continuous readings are
            // done.
            ContinuesSensorEventListener.tempContinuesSensors.clear();
            ContinuesSensorEventListener.tempContinuesSensors.addAll(this.sensorInfo.continuousSensorNames);
            for (Sensor sensor : this.sensorInfo.continuousSensors) {
                SensorManager manager = this.sensorInfo.sensorManager;
                SensorEventListener listener = this.sensorInfo.continuousListener;
                // The join point carries the listener, sensor and rate, so the Monitor check sees
                // the same values that registerListener would receive.
                JoinPoint joinPoint = Factory.makeJP(registerListenerPart, this, manager, new Object[]{listener, sensor, Conversions.intObject(1)});
                // registerListener runs only when the Monitor check returns true, and its boolean
                // result is not used further.
                Conversions.booleanValue(Monitor.ajc$inlineAccessMethod$com_alipay_mobile_aspect_Monitor$com_alipay_mobile_aspect_Monitor$processCallSensorManagerRegisterListenerPointcut(Monitor.aspectOf(), joinPoint.getThis(), joinPoint.getTarget(), joinPoint.getArgs(), joinPoint.getStaticPart()) ? Conversions.booleanObject(manager.registerListener(listener, sensor, 1)) : null);
            }
        } catch (Exception e) {
        }
    }
}
