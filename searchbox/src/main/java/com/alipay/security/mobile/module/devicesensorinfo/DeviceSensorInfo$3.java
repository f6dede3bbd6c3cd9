/*
 * Re-registers the one-shot listener on a worker thread for a DeviceSensorInfo instance. It
 * refills the static pending-name list in OneShotSensorEventListener from the owner's
 * oneShotSensorNames. It then registers the owner's oneShotListener on each sensor in
 * oneShotSensors at rate 0, which Android defines as SENSOR_DELAY_FASTEST. unregisterAfterWait
 * starts it once per round, ten times in all, and any exception silently ends the run.
 */
package com.alipay.security.mobile.module.devicesensorinfo;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.mobile.aspect.Monitor;
import com.alipay.security.mobile.module.devicesensorinfo.listener.OneShotSensorEventListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class DeviceSensorInfo$3 implements Runnable {
    private static final JoinPoint.StaticPart registerListenerPart;
    final DeviceSensorInfo sensorInfo;

    static {
        Factory factory = new Factory("DeviceSensorInfo.java", DeviceSensorInfo$3.class);
        registerListenerPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "registerListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener:android.hardware.Sensor:int", "listener:sensor:rate", "", "boolean"), 300);
    }

    DeviceSensorInfo$3(DeviceSensorInfo sensorInfo) {
        this.sensorInfo = sensorInfo;
    }

    @Override
    public void run() {
        try {
            // Each start resets the pending list to the full set of one-shot names, even if an
            // earlier round had already emptied it.
            OneShotSensorEventListener.tempOneShotSensors.clear();
            OneShotSensorEventListener.tempOneShotSensors.addAll(this.sensorInfo.oneShotSensorNames);
            for (Sensor sensor : this.sensorInfo.oneShotSensors) {
                SensorManager manager = this.sensorInfo.sensorManager;
                SensorEventListener listener = this.sensorInfo.oneShotListener;
                // The join point carries the listener, sensor and rate 0, so the Monitor check
                // sees exactly the arguments of the guarded call.
                JoinPoint joinPoint = Factory.makeJP(registerListenerPart, this, manager, new Object[]{listener, sensor, Conversions.intObject(0)});
                // registration happens only when the Monitor check returns true, and the boolean
                // result of registerListener is discarded.
                Conversions.booleanValue(Monitor.ajc$inlineAccessMethod$com_alipay_mobile_aspect_Monitor$com_alipay_mobile_aspect_Monitor$processCallSensorManagerRegisterListenerPointcut(Monitor.aspectOf(), joinPoint.getThis(), joinPoint.getTarget(), joinPoint.getArgs(), joinPoint.getStaticPart()) ? Conversions.booleanObject(manager.registerListener(listener, sensor, 0)) : null);
            }
        } catch (Exception e) {
        }
    }
}
