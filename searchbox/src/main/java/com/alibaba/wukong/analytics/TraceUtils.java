/*
 * Writes and uploads trace logs through the Doraemon trace artifact. startTrace opens a trace
 * under the user's openId and a topic and returns a WKTrace that tolerates a missing artifact. The
 * Once helpers and bridgeTo open, write and always end a trace in one call. upload posts a
 * multipart form to the log host: a file part with the stored trace lines for a time range, then a
 * text part of device and user fields.
 */
package com.alibaba.wukong.analytics;

import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.wukong.AuthConstants;
import com.alibaba.wukong.WKConstants;
import com.alibaba.wukong.auth.AuthService;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class TraceUtils {
	
	private static final char SEPARATE_CHAR = (char) 1;
	private static final String HTTP_HOST = "https://log.tracing.example/log";
	private static final char[] CHARS_POOL = "_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private static final String UPLOAD_CODE_TRACE = "1";
	
	/**
	 * The trace name is openId, the platform file separator and topic, e.g. u1/chat; when the
	 * artifact is missing, only a warning is logged and the returned WKTrace ignores calls.
	 */
	public static WKTrace startTrace(String bizType, String topic) {
		Trace trace = (Trace) Doraemon.getArtifact("TRACE");
		if (trace != null) {
			trace.startTrace(bizType, AuthService.getInstance().getOpenId() + File.separator + topic);
		} else {
			Log.w(WKConstants.TAG, "Trace getArtifact is null");
		}
		return new WKTrace(trace);
	}
	
	public static void bridgeTo(String bizType, String logType,
			String logContent, String topic) {
		WKTrace wkTrace = null;
		try {
			wkTrace = startTrace(bizType, topic);
			wkTrace.bridgeTo(logType, logContent);
		} finally {
			endTrace(wkTrace);
		}
	}
	
	/**
	 * Setting HOUR_OF_DAY to 24 rolls the lenient calendar into the next day with minutes and
	 * seconds kept, so 10:15:30 becomes 00:15:30 on the following day, which is used as the end
	 * time.
	 */
	public static void upload(Date date, int bizType, String logType, String topic) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        upload(date.getTime(), calendar.getTimeInMillis(), bizType, logType, topic);
	}

	public static void upload(long startTime, long endTime, int bizType, String logType, String topic) {
	    HttpURLConnection conn = null;
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// Tags this thread's socket traffic so TrafficStats can attribute it; the call
				// needs API 14 or later.
				TrafficStats.setThreadStatsTag(-1610612727);
			}
	        URL u = new URL(HTTP_HOST);
	        conn = (HttpURLConnection) u.openConnection();
	        conn.setDoOutput(true);
	        conn.setDoInput(true);
	        conn.setRequestMethod("POST");
	        conn.setRequestProperty("Connection", "Keep-Alive");
	        conn.setReadTimeout(10 * 1000);
	        conn.setConnectTimeout(10 * 1000);
	        conn.setUseCaches(false);
	        String end = "\r\n";
	        String twoHyphens = "--";
	        String boundary = generateBoundary();
	        String boundaryMessage1 = end + twoHyphens + boundary;

	        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
	        conn.connect();
	        DataOutputStream os = new DataOutputStream(conn.getOutputStream());

	        os.writeBytes(boundaryMessage1 +end);
	        // The filename is the two longs concatenated with no separator, e.g. 1000 and 2000
	        // give 10002000.
	        os.writeBytes("Content-Disposition:form-data;name=\"file\";filename=\"" + startTime + endTime + "\"" + end);
	        os.writeBytes("Content-Type:application/octet-stream" + end);
	        os.writeBytes("Content-Transfer-Encoding:binary" + end + end);
	        
	        Date startDate = new Date(startTime);
	        Date endDate = new Date(endTime);
	        Trace trace = (Trace) Doraemon.getArtifact("TRACE");
	        if (trace != null) {
	        	// An empty topic means every topic: entries for logType and for type 0 are
	        	// written, and topic becomes all for the parameter part. Otherwise only the
	        	// logType/topic and 0/topic paths are filled.
	        	if (TextUtils.isEmpty(topic)) {
	        		topic = "all";
			        trace.fillAll2OutputStream(logType, os, bizType, startDate, endDate);
			        trace.fillAll2OutputStream("0", os, bizType, startDate, endDate);
	        	} else {
	        		trace.fill2OutputStream(os, logType + File.separator + topic, bizType, startDate, endDate);
	        		trace.fill2OutputStream(os, "0" + File.separator + topic, bizType, startDate, endDate);
	        	}
	        } else {
				Log.w(WKConstants.TAG, "Trace getArtifact is null");
			}
	        os.writeBytes(boundaryMessage1 + end);
	        os.writeBytes("Content-Disposition:form-data;name=\"m\"" + end);
	        os.writeBytes("Content-Type:text/plain" + end);
	        os.writeBytes("Content-Transfer-Encoding:8bit" + end + end);
	        os.writeBytes(getParams(UPLOAD_CODE_TRACE, bizType, AuthService.getInstance().getOpenId() + "@" + AuthService.getInstance().getDomain(), topic));
	        // The final boundary ends with two hyphens, which closes the multipart body.
	        os.writeBytes(boundaryMessage1 + twoHyphens + end);
	        os.flush();
	        os.close();
			// Opening the response stream makes the request complete; the body is not read.
			// IOExceptions are printed and swallowed, and the finally block always releases the
			// connection.
			InputStream is = conn.getInputStream();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
    }
    
    /**
     * Fields are joined by char 1, with an empty field before topic and a trailing separator. For
     * example, with commas standing for char 1: 1,openId@domain,wk,SDK
     * version,a,release,maker,model,bizType,,topic, (the trailing comma is the final separator).
     */
    private static String getParams(String code, int bizType, String openId, String topic) {
        StringBuilder sb = new StringBuilder();
        sb.append(code).append(SEPARATE_CHAR);
        sb.append(openId).append(SEPARATE_CHAR);
        sb.append("wk").append(SEPARATE_CHAR);
        sb.append(AuthConstants.VERSION.SDK).append(SEPARATE_CHAR);
        sb.append('a').append(SEPARATE_CHAR);
        sb.append(Build.VERSION.RELEASE).append(SEPARATE_CHAR);
        sb.append(Build.MANUFACTURER).append(SEPARATE_CHAR);
        sb.append(Build.MODEL).append(SEPARATE_CHAR);
        sb.append(bizType).append(SEPARATE_CHAR);
        sb.append(SEPARATE_CHAR);
        sb.append(topic).append(SEPARATE_CHAR);
        return sb.toString();
    }

    /**
     * Picks 20 to 30 characters from the 63-character pool; a random boundary makes a clash with
     * the log bytes unlikely.
     */
    private static String generateBoundary() {
        StringBuilder sb = new StringBuilder();
        Random r = new Random();
        int len = r.nextInt(11) + 20;
        for (int i = 0; i < len; i++) {
            sb.append(CHARS_POOL[r.nextInt(CHARS_POOL.length)]);
        }
        return sb.toString();
    }
	
	public static void endTrace(WKTrace wkTrace) {
		if (wkTrace != null) {
			wkTrace.endTrace();
		}
	}
	
	/**
	 * The finally block ends the trace even if writing throws; endTrace ignores null when
	 * startTrace itself threw.
	 */
	public static void infoOnce(String bizType, String logContent, String topic) {
		WKTrace wkTrace = null;
		try {
			wkTrace = startTrace(bizType, topic);
			wkTrace.info(logContent);
		} finally {
			endTrace(wkTrace);
		}
	}
	
	public static void errorOnce(String bizType, String logContent, String topic) {
		WKTrace wkTrace = null;
		try {
			wkTrace = startTrace(bizType, topic);
			wkTrace.error(logContent);
		} finally {
			endTrace(wkTrace);
		}
	}
}
