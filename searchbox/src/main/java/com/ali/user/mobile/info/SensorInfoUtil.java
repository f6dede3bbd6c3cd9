/*
 * Each has* check fetches SensorManager again and reports whether the device has a default sensor
 * of one type; a missing manager counts as no sensor.
 */
package com.ali.user.mobile.info;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

/**
 * Which sensors the device has, for the device report.
 */
public class SensorInfoUtil {

    private static boolean has(int type) {
        SensorManager manager = (SensorManager) DataProviderFactory.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device lacks that type, so absence gives false
        // and not an error.
        return manager != null && manager.getDefaultSensor(type) != null;
    }

    public static boolean hasGravitySensor() {
        return has(Sensor.TYPE_GRAVITY);
    }

    public static boolean hasGyroscopeSensor() {
        return has(Sensor.TYPE_GYROSCOPE);
    }

    public static boolean hasLightSensor() {
        return has(Sensor.TYPE_LIGHT);
    }

    public static boolean hasLinearAccelerationSensor() {
        return has(Sensor.TYPE_LINEAR_ACCELERATION);
    }

    public static boolean hasMagneticFieldSensor() {
        return has(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public static boolean hasProximitySensor() {
        return has(Sensor.TYPE_PROXIMITY);
    }

    /**
     * TYPE_TEMPERATURE is deprecated in favour of TYPE_AMBIENT_TEMPERATURE, which this check does
     * not look for; the annotation silences the warning.
     */
    @SuppressWarnings("deprecation")
    public static boolean hasTemperatureSensor() {
        return has(Sensor.TYPE_TEMPERATURE);
    }

    public static boolean hasPressureSensor() {
        return has(Sensor.TYPE_PRESSURE);
    }
}
