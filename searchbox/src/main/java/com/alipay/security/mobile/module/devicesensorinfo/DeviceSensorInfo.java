/*
 * Collects a snapshot of readings from a fixed set of motion and environment sensors and returns
 * it as a JSON object string. getDynamicSensorInfo builds a fresh instance. It picks the default
 * gravity and linear-acceleration sensors as continuous ones, and gyroscope, light, magnetic,
 * proximity, temperature and pressure as one-shot ones, with one listener of each kind sharing a
 * single recorder. unregisterAfterWait then starts worker threads that register those listeners,
 * polls the static pending lists held by the listener classes, and finally unregisters both
 * listeners before sensorInfo is serialized.
 */
package com.alipay.security.mobile.module.devicesensorinfo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.util.SparseArray;

import com.alipay.mobile.aspect.Monitor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.security.mobile.module.devicesensorinfo.listener.ContinuesSensorEventListener;
import com.alipay.security.mobile.module.devicesensorinfo.listener.OneShotSensorEventListener;
import com.alipay.security.mobile.module.devicesensorinfo.listener.SensorInfoRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSensorInfo {
    private static final JoinPoint.StaticPart resetOneShotUnregisterPart;
    private static final JoinPoint.StaticPart resetContinuousUnregisterPart;
    private static final JoinPoint.StaticPart finishContinuousUnregisterPart;
    private static final JoinPoint.StaticPart finishOneShotUnregisterPart;
    /**
     * Filled by reflection in the static block; -1 means the Sensor constant was not found, and
     * that sensor is then neither named nor collected.
     */
    private static int gravityType = -1;
    private static int linearAccelerationType = -1;
    static SparseArray<String> sensorNames = null;
    SensorEventListener continuousListener;
    /**
     * Holds each continuous sensor's name ten times, and the continuous runnable copies it into
     * the listener's static pending list.
     */
    List<String> continuousSensorNames = new ArrayList();
    List<Sensor> continuousSensors = new ArrayList();
    Map<String, List<String>> sensorInfo = new HashMap();
    SensorEventListener oneShotListener;
    List<String> oneShotSensorNames = new ArrayList();
    List<Sensor> oneShotSensors = new ArrayList();
    /**
     * The same recorder instance is handed to both listeners in getDynamicSensorInfo.
     */
    private SensorInfoRecorder recorder = new DeviceSensorInfo$1(this);
    SensorManager sensorManager;

    static {
        Factory factory = new Factory("DeviceSensorInfo.java", DeviceSensorInfo.class);
        resetOneShotUnregisterPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "unregisterListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener", "listener", "", "void"), 189);
        resetContinuousUnregisterPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "unregisterListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener", "listener", "", "void"), 190);
        finishContinuousUnregisterPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "unregisterListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener", "listener", "", "void"), 324);
        finishOneShotUnregisterPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "unregisterListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener", "listener", "", "void"), 325);
        try {
            // If the first lookup throws, the second is skipped and both types stay -1.
            gravityType = Sensor.class.getField("TYPE_GRAVITY").getInt(null);
            linearAccelerationType = Sensor.class.getField("TYPE_LINEAR_ACCELERATION").getInt(null);
        } catch (Exception e) {
        }
        sensorNames = new SparseArray();
        if (gravityType != -1) {
            sensorNames.put(gravityType, "Gravity");
        }
        if (linearAccelerationType != -1) {
            sensorNames.put(linearAccelerationType, "Acceleration");
        }
        // Android's fixed type numbers: 4 gyroscope, 5 light, 2 magnetic field, 8 proximity, 7
        // temperature, 6 pressure, matching the one-shot requests in getDynamicSensorInfo.
        sensorNames.put(4, "Gyroscope");
        sensorNames.put(5, "Light");
        sensorNames.put(2, "Magnetic");
        sensorNames.put(8, "Proximity");
        sensorNames.put(7, "Temperature");
        sensorNames.put(6, "Pressure");
    }

    private DeviceSensorInfo() {
    }

    /**
     * Appends the current time in milliseconds after the values, e.g. {1.5f, 0.25f} becomes
     * [1.5,0.25,<now>], and an empty array yields [<now>].
     */
    static String toJsonWithTimestamp(float[] array) {
        JSONArray jsonArray = new JSONArray();
        for (float value : array) {
            try {
                jsonArray.put((double) value);
            } catch (JSONException e) {
                jsonArray.put(0);
            }
        }
        jsonArray.put(System.currentTimeMillis());
        return jsonArray.toString();
    }

    // Registers the listeners, waits until the pending sensors have reported (or the retries run out), then unregisters.
    private void unregisterAfterWait() {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // Continuous registration gets a 50 ms head start before the one-shot rounds.
            new Thread(new DeviceSensorInfo$2(this)).start();
            Thread.sleep(50);
            // Runs exactly ten rounds, with no early exit when the pending list empties, so each
            // round re-registers and refills.
            int rounds = 10;
            while (true) {
                int remainingRounds = rounds - 1;
                if (rounds <= 0) {
                    break;
                }
                new Thread(new DeviceSensorInfo$3(this)).start();
                Thread.sleep(100);
                // Each round polls at most 50 times at 20 ms (about 1 s) for the one-shot list to
                // drain.
                int waits = 50;
                while (OneShotSensorEventListener.tempOneShotSensors.size() != 0) {
                    int remainingWaits = waits - 1;
                    if (waits <= 0) {
                        break;
                    }
                    Thread.sleep(20);
                    waits = remainingWaits;
                }
                rounds = remainingRounds;
            }
            // With every wait timing out the method takes about 50 + 10 × (100 + 1000) + 1000 =
            // 12050 ms; if the lists drain at once, about 1050 ms.
            int waits = 50;
            while (ContinuesSensorEventListener.tempContinuesSensors.size() != 0) {
                int remainingWaits = waits - 1;
                if (waits <= 0) {
                    break;
                }
                Thread.sleep(20);
                waits = remainingWaits;
            }
            // An interrupt or other exception before this point skips both unregister calls and
            // the timing log.
            SensorManager manager = this.sensorManager;
            SensorEventListener listener = this.continuousListener;
            JoinPoint joinPoint = Factory.makeJP(finishContinuousUnregisterPart, this, manager, listener);
            Monitor.aspectOf();
            // The join point's source location is logged before each unregister, and no check
            // gates the call.
            LoggerFactory.getTraceLogger().info("Monitor", "Call SensorManager.unRegisterListener() at: " + joinPoint.getStaticPart().getSourceLocation());
            manager.unregisterListener(listener);
            SensorManager manager2 = this.sensorManager;
            SensorEventListener listener2 = this.oneShotListener;
            JoinPoint joinPoint2 = Factory.makeJP(finishOneShotUnregisterPart, this, manager2, listener2);
            Monitor.aspectOf();
            LoggerFactory.getTraceLogger().info("Monitor", "Call SensorManager.unRegisterListener() at: " + joinPoint2.getStaticPart().getSourceLocation());
            manager2.unregisterListener(listener2);
            Log.d("SensorEvent", "total time:" + (System.currentTimeMillis() - currentTimeMillis));
        } catch (InterruptedException e) {
        } catch (Exception e2) {
        }
    }

    /**
     * Adds the sensor once per same-type entry in list, so two matching entries add it twice; a
     * null list or sensor adds nothing.
     */
    private void addOneShotSensor(List<Sensor> list, Sensor sensor) {
        if (list != null && sensor != null) {
            for (Sensor sensor2 : list) {
                if (sensor2.getType() == sensor.getType()) {
                    this.oneShotSensors.add(sensor);
                    this.oneShotSensorNames.add(sensor.getName());
                }
            }
        }
    }

    private void addContinuousSensor(List<Sensor> list, Sensor sensor) {
        if (list != null && sensor != null) {
            for (Sensor sensor2 : list) {
                if (sensor2.getType() == sensor.getType()) {
                    this.continuousSensors.add(sensor);
                    // Ten copies of the name per match, e.g. two matching entries give 2 sensors
                    // and 20 names.
                    int i = 10;
                    while (true) {
                        int remaining = i - 1;
                        if (i <= 0) {
                            break;
                        }
                        this.continuousSensorNames.add(sensor.getName());
                        i = remaining;
                    }
                }
            }
        }
    }

    /**
     * Class-level synchronized, so callers run one at a time, and each blocks for the full wait.
     */
    public static synchronized String getDynamicSensorInfo(Context context) {
        DeviceSensorInfo deviceSensorInfo = new DeviceSensorInfo();
        try {
            deviceSensorInfo.sensorInfo.clear();
            deviceSensorInfo.oneShotSensors.clear();
            deviceSensorInfo.oneShotSensorNames.clear();
            deviceSensorInfo.continuousSensors.clear();
            deviceSensorInfo.continuousSensorNames.clear();
            if (deviceSensorInfo.sensorManager != null) {
                SensorManager sensorManager = deviceSensorInfo.sensorManager;
                SensorEventListener oneShotListener = deviceSensorInfo.oneShotListener;
                JoinPoint joinPoint = Factory.makeJP(resetOneShotUnregisterPart, deviceSensorInfo, sensorManager, oneShotListener);
                Monitor.aspectOf();
                LoggerFactory.getTraceLogger().info("Monitor", "Call SensorManager.unRegisterListener() at: " + joinPoint.getStaticPart().getSourceLocation());
                sensorManager.unregisterListener(oneShotListener);
                SensorManager sensorManager2 = deviceSensorInfo.sensorManager;
                SensorEventListener continuousListener = deviceSensorInfo.continuousListener;
                JoinPoint joinPoint2 = Factory.makeJP(resetContinuousUnregisterPart, deviceSensorInfo, sensorManager2, continuousListener);
                Monitor.aspectOf();
                LoggerFactory.getTraceLogger().info("Monitor", "Call SensorManager.unRegisterListener() at: " + joinPoint2.getStaticPart().getSourceLocation());
                sensorManager2.unregisterListener(continuousListener);
            }
            // If anything from here throws, e.g. a null SensorManager, the wait still runs and the
            // result may be {}.
            deviceSensorInfo.sensorManager = (SensorManager) context.getSystemService("sensor");
            deviceSensorInfo.oneShotListener = new OneShotSensorEventListener(deviceSensorInfo.sensorManager, deviceSensorInfo.recorder);
            deviceSensorInfo.continuousListener = new ContinuesSensorEventListener(deviceSensorInfo.sensorManager, deviceSensorInfo.recorder);
            // -1 is Sensor.TYPE_ALL, and a default sensor is kept only if its type appears in this
            // list.
            List<Sensor> sensorList = deviceSensorInfo.sensorManager.getSensorList(-1);
            if (gravityType != -1) {
                // Skipped when the reflection lookup left the type at -1.
                deviceSensorInfo.addContinuousSensor(sensorList, deviceSensorInfo.sensorManager.getDefaultSensor(gravityType));
            }
            if (linearAccelerationType != -1) {
                deviceSensorInfo.addContinuousSensor(sensorList, deviceSensorInfo.sensorManager.getDefaultSensor(linearAccelerationType));
            }
            // getDefaultSensor returns null for absent hardware, which addOneShotSensor ignores.
            deviceSensorInfo.addOneShotSensor(sensorList, deviceSensorInfo.sensorManager.getDefaultSensor(4));
            deviceSensorInfo.addOneShotSensor(sensorList, deviceSensorInfo.sensorManager.getDefaultSensor(5));
            deviceSensorInfo.addOneShotSensor(sensorList, deviceSensorInfo.sensorManager.getDefaultSensor(2));
            deviceSensorInfo.addOneShotSensor(sensorList, deviceSensorInfo.sensorManager.getDefaultSensor(8));
            deviceSensorInfo.addOneShotSensor(sensorList, deviceSensorInfo.sensorManager.getDefaultSensor(7));
            deviceSensorInfo.addOneShotSensor(sensorList, deviceSensorInfo.sensorManager.getDefaultSensor(6));
        } catch (Exception e) {
        }
        deviceSensorInfo.unregisterAfterWait();
        // Serialized only after the waits and unregistering have finished.
        return new JSONObject(deviceSensorInfo.sensorInfo).toString();
    }
}
