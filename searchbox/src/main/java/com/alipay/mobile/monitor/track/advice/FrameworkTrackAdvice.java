/*
 * Records user-behaviour tracking by hooking framework method executions. When a sub-app starts,
 * it reports a start event carrying the second argument. On an Activity's back press it builds an
 * action token and pushes it into the logging context. On resume and pause it sends a resume event
 * and tells TrackIntegrator that the Activity was entered or left. The aspect runtime passes the
 * full method signature as a string, and every branch compares that string exactly, so a renamed
 * method or a changed parameter list disables its branch without any error.
 */
package com.alipay.mobile.monitor.track.advice;

import android.app.Activity;
import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.monitor.track.TrackIntegrator;

/**
 *  App用户行为监控切面 
 */
public class FrameworkTrackAdvice implements Advice {

	public FrameworkTrackAdvice() {
		
	}

	/**
	 * The call hooks and the around hooks do no work; both around hooks return null.
	 */
	@Override
	public void onCallBefore(String methodName, Object invocationThis,
			Object[] parameters) {
		
	}
	
	@Override
	public Pair<Boolean, Object> onCallAround(String methodName,
			Object invocationThis, Object[] parameters) {
		return null;
	}

	@Override
	public void onCallAfter(String methodName, Object invocationThis,
			Object[] parameters) {
		
	}

	/**
	 * 进行行为提交
	 */
	@Override
	public void onExecutionBefore(String methodName, Object invocationThis,
			Object[] parameters) {
		
		// This signature is tested before the Activity check and does not look at the receiver at
		// all, so it fires for any object whose executed method string matches exactly, including
		// the simple parameter type names.
		if ("void com.alipay.mobile.core.impl.MicroApplicationContextImpl.doStartApp(String, String, Bundle)".equals(methodName)) {
			// The second argument is the value reported; if it is missing or is not a String, the
			// event is skipped silently.
			if (parameters != null && parameters.length >= 2 && parameters[1] instanceof String) {
				LoggerFactory.getLogContext().notifyClientEvent("subappStart", (String) parameters[1]);
			}
		} else if (invocationThis instanceof Activity) {
			final Activity activity = (Activity) invocationThis;
			try {
				if ("void com.alipay.mobile.framework.app.ui.BaseActivity.onBackPressed()".equals(methodName)
                        || "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onBackPressed()".equals(methodName)) {
				    // 返回键行为打点
                    String actionId = invocationThis.getClass().getName() + "|" + "onBackPressed";
                    // One millisecond timestamp string feeds both the token and the
                    // actionTimestamp params, so the two always agree for a given press.
                    String mActionTimeStamp = Long.toString(System.currentTimeMillis());
                    DeviceInfo deviceInfo = DeviceInfo
                            .createInstance(LauncherApplicationAgent
                                    .getInstance().getApplicationContext());
                    String toencrpt = deviceInfo.getmDid() + mActionTimeStamp;
                    // The token is "A" followed by the MD5 digest of the device id concatenated
                    // with the timestamp, so presses in different milliseconds on the same device
                    // give different tokens.
                    toencrpt = "A" + MD5Util.encrypt(toencrpt);
                    LoggerFactory.getTraceLogger().info(getClass().getSimpleName(), "actionid=" + actionId);

                    // The same four values go into both the context params and the local params;
                    // actionDesc is always written as empty, replacing any earlier description.
                    // The actionID uses the runtime subclass name, e.g.
                    // "com.x.MainActivity|onBackPressed", not the base class name.
                    LoggerFactory.getLogContext().putContextParam("actionToken", toencrpt);
                    LoggerFactory.getLogContext().putContextParam("actionID", actionId);
                    LoggerFactory.getLogContext().putContextParam("actionTimestamp", mActionTimeStamp);
                    LoggerFactory.getLogContext().putContextParam("actionDesc", "");

                    LoggerFactory.getLogContext().putLocalParam("actionToken", toencrpt);
                    LoggerFactory.getLogContext().putLocalParam("actionID", actionId);
                    LoggerFactory.getLogContext().putLocalParam("actionTimestamp", mActionTimeStamp);
                    LoggerFactory.getLogContext().putLocalParam("actionDesc", "");
                } else if ("void com.alipay.mobile.framework.app.ui.BaseActivity.onResume()".equals(methodName)
                        || "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onResume()".equals(methodName)) {
                    // Only the two framework base classes expose getActivityApplication; when it
                    // yields null, only the resume event is skipped and enterActivity still runs.
                    ActivityApplication activityApplication = null;
                    if (activity instanceof BaseActivity) {
                        activityApplication = ((BaseActivity) activity).getActivityApplication();
                    } else if (activity instanceof BaseFragmentActivity) {
                        activityApplication = ((BaseFragmentActivity) activity).getActivityApplication();
                    }

                    if (activityApplication != null) {
                        LoggerFactory.getLogContext().notifyClientEvent("subappResume", activityApplication.getAppId());
                    }

                    TrackIntegrator.getInstance().enterActivity(activity);

				} else if ("void com.alipay.mobile.framework.app.ui.BaseActivity.onPause()".equals(methodName)
						|| "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onPause()".equals(methodName)) {
					TrackIntegrator.getInstance().leaveActivity(
                            activity);
				}
			} catch (Exception e) {
				// Any exception from the tracking calls is logged here and not rethrown.
				LoggerFactory.getTraceLogger().error("BehavorLoggingAdvice", e);
			}
		}
	}
	
	@Override
	public Pair<Boolean, Object> onExecutionAround(String methodName,
			Object invocationThis, Object[] parameters) {
		return null;
	}

	@Override
	public void onExecutionAfter(String methodName, Object invocationThis,
			Object[] parameters) {
		
	}

}
