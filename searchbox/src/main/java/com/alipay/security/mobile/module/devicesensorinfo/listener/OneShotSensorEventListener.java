/*
 * Handles the first reading from each sensor whose name is in the shared static list
 * tempOneShotSensors, and ignores every other event. On such a reading it unregisters itself from
 * that one sensor, passes the event to the recorder, and removes the name from the list. A sensor
 * therefore yields at most one recorded event per time its name is added to the list. Names must
 * be added before the sensor reports, or its events are dropped.
 */
package com.alipay.security.mobile.module.devicesensorinfo.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.mobile.aspect.Monitor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OneShotSensorEventListener implements SensorEventListener
{
  /**
   * Static, so all instances share it: a name here marks a sensor still waiting for its single
   * reading.
   */
  public static List<String> tempOneShotSensors = new ArrayList();
  /**
   * Built once in the static block and reused to make a join point on each unregister call.
   */
  private static final JoinPoint.StaticPart unregisterListenerPoint;
  /**
   * May be null; the event is then not recorded, but the name is still removed.
   */
  private SensorInfoRecorder sensorInfoRecorder;
  private SensorManager sensorManager;

  static
  {
    Factory factory = new Factory("OneShotSensorEventListener.java", OneShotSensorEventListener.class);
    unregisterListenerPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "unregisterListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener:android.hardware.Sensor", "listener:sensor", "", "void"), 66);
  }

  public OneShotSensorEventListener(SensorManager sensorManager, SensorInfoRecorder sensorInfoRecorder)
  {
    this.sensorManager = sensorManager;
    this.sensorInfoRecorder = sensorInfoRecorder;
  }

  /**
   * Accuracy changes are ignored; only readings matter here.
   */
  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }

  public void onSensorChanged(SensorEvent event)
  {
    synchronized (this)
    {
      // Matching is by sensor name, so two sensors with the same name share one entry.
      if (tempOneShotSensors.contains(event.sensor.getName()))
      {
        // With no manager the listener stays registered, but the name removal below still stops
        // later events from being handled.
        if (this.sensorManager != null)
        {
          SensorManager manager = this.sensorManager;
          Sensor sensor = event.sensor;
          // the Monitor aspect logs where the listener gets unregistered
          JoinPoint joinPoint = Factory.makeJP(unregisterListenerPoint, this, manager, this, sensor);
          Monitor.aspectOf();
          // The logged location comes from the static part, so it is the same for every call.
          LoggerFactory.getTraceLogger().info("Monitor", "Call SensorManager.unRegisterListener() at: " + joinPoint.getStaticPart().getSourceLocation());
          // Only this sensor is dropped; the listener stays registered for any others.
          manager.unregisterListener(this, sensor);
        }
        if (this.sensorInfoRecorder != null)
        {
          this.sensorInfoRecorder.recordInfo(event);
        }
        // Events already queued before unregistering took effect find the name gone and fall
        // through the check above.
        tempOneShotSensors.remove(event.sensor.getName());
      }
    }
  }
}
