/*
 * Sends one performance record of subtype DynamicRelease with the current release code, a second
 * value (an old code or a status word such as Start, Finish or Fail, as callers pass it) and a
 * formatted trace. When an exception is given, it is also written to the trace log; a null
 * exception leaves the trace slot empty.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.DynamicReleaseProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Dynamic release monitor
 */
public class DynamicReleaseMonitor {

    public static void report(String current, String old, Exception e)
    {
        new Performance.Builder()
            .setSubType("DynamicRelease")
            .setParam1(current)
            .setParam2(old)
            .setParam3(formatThrowable(e))
            .performance(PerformanceID.MONITORPOINT_PERFORMANCE);

        if (e != null) {
            LoggerFactory.getTraceLogger().error(DynamicReleaseProcessor.TAG, e);
        }
    }
    
    /**
     * Returns an empty string for null. Otherwise it returns the message, then CRLF, then printed
     * traces: the throwable's own trace when it has no cause, or else the trace of each cause in
     * the chain. Any failure while formatting also yields an empty string.
     */
    private static String formatThrowable(Throwable throwable) {
    	if (throwable == null)
		{
			return "";
		}
    	
    	StringWriter sw = null;
		PrintWriter pw = null;
		String msg = "";

		try {
			sw = new StringWriter();
			pw = new PrintWriter(sw);

			// save original cause
			Throwable ourCause = throwable.getCause();
			if (ourCause == null) {
				throwable.printStackTrace(pw);
			}

			for (; ourCause != null; ourCause = ourCause.getCause()) {
				ourCause.printStackTrace(pw);
			}
			pw.close();

			msg = throwable.getMessage() + "\r\n" + sw.toString();
		} catch (Throwable t) {
			
		}

		return msg;
    }
}
