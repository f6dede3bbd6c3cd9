/*
 * Filters and reports native crash signals: saveException forwards a throwable to the
 * StatisticalExceptionHandler singleton unless its message is empty or contains "signal 6", and
 * printTrace logs the current thread's name and each stack frame before recording a monitor
 * exception.
 */
package com.alipay.mobile.core.exception;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;

public class AlipayNativeCrash{
    static final String TAG = "AlipayNativeCrash";
	private static final String SIGABRT = "signal 6";

	public static void saveException(Throwable throwable) {
		if(throwable != null && isNeedUpload(throwable.getMessage())){
			StatisticalExceptionHandler.getInstance().reportException(throwable);
		}
	}
    
	public static void printTrace(){
		LoggerFactory.getTraceLogger().warn(TAG, Thread.currentThread().getName());
		
		StackTraceElement[] eles = Thread.currentThread().getStackTrace();
		for(int i = 0; i < eles.length; i++){
			LoggerFactory.getTraceLogger().warn(TAG, "trace: " + eles[i]);
		}
		
		// A Throwable records the current stack when created, so the monitor entry shows where
		// printTrace was called.
		Throwable throwable = new Throwable("Native_Crash_In_Child_Thread:");
		
		LoggerFactory.getMonitorLogger().exception( ExceptionID.MONITORPOINT_CLIENTSERR, throwable);
	}

	private static boolean isNeedUpload(String errMsg){
		if(TextUtils.isEmpty(errMsg)){
			return  false;
		}

		if(errMsg.indexOf(SIGABRT) != -1){
			return  false;
		}
		return true;
	}

}
