/*
 * Wraps Android and networking calls with AspectJ advice. Most of the advice writes a trace entry
 * with the source location of the call or callback. For HttpClient.execute and URL.open*,
 * ClientMonitor is asked first whether the URL's traffic is accepted, and the call is refused when
 * it is not; HTTP and URLConnection byte counts are then reported back to ClientMonitor. The
 * WebView page-start and page-finish advice share the currentUrl and startTrafficInfo fields to
 * measure traffic between the two callbacks, so a finish only yields numbers after a matching
 * start. Wifi scans, sensor registration and alarm setting go through boolean gate methods; when a
 * gate returns false, the around advice skips the call and returns null.
 */
package com.alipay.mobile.aspect;

import android.app.ActivityManager;
import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.monitor.analysis.power.TrafficConsumeInfo;
import com.alipay.mobile.monitor.api.ClientMonitor;

import java.io.InterruptedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

/**
 * AspectJ aspects without a per-clause get one instance per weaving scope, so the two fields below
 * are shared by every woven WebViewClient in the app.
 */
@Aspect
public class Monitor {
	
	private static final String TAG = "Monitor";

	/**
	 * Set only by the page-start advice when its second argument is a String. Cleared by the
	 * page-finish advice whether or not the URLs matched.
	 */
	private String currentUrl;
	/**
	 * Snapshot taken at page start. It is never cleared, so an old snapshot stays until the next
	 * page start replaces it.
	 */
	private TrafficConsumeInfo startTrafficInfo;
	
	/**
	 * Finds the running process whose pid equals this one and returns its name. Returns null when
	 * no entry matches, which makes the main-process check in the wifi gate fail.
	 */
	private static String getProcessName(Context c) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) c.getSystemService (Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	// true unless the top task belongs to this application
	private static boolean isBackgroundRunning() {
		// Any exception here is logged and falls through to return true. A failed check therefore
		// counts as background, and a wifi scan is then skipped.
		try {
			Context c = LoggerFactory.getLogContext().getApplicationContext();
			if (c != null) {
				ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
				// Only the single top task is requested; it is enough to decide foreground.
				List<ActivityManager.RunningTaskInfo> liRunningTaskInfos = am.getRunningTasks(1);            
				// An empty task list also leaves the result at true.
				if (!liRunningTaskInfos.isEmpty() && liRunningTaskInfos.get(0).topActivity.getPackageName().equals(c.getPackageName())) {
					return false;
				}
			}
		} catch (Exception e) {            
			LoggerFactory.getTraceLogger().error(TAG, e);
		}
		return true;
	}

	/**
	 * These empty methods only carry pointcut expressions. Advice refers to them by method name,
	 * so renaming one means updating the matching advice string. "call" pointcuts are woven at
	 * caller sites in the woven code, and "+" also matches subtypes.
	 */
	@Pointcut("call(* com.amap.api.location.LocationManagerProxy+.requestLocationData(..))")
	void callLocationManagerProxyRequestLocationDataPointcut() {
	}

	@Pointcut("call(* com.amap.api.location.LocationManagerProxy+.removeUpdates(..))")
	void callLocationManagerProxyRemoveUpdatesPointcut() {
	}

	@Pointcut("call(* android.hardware.SensorManager.registerListener(..))")
	void callSensorManagerRegisterListenerPointcut() {
	}
	  
	@Pointcut("call(* android.hardware.SensorManager.unregisterListener(..))")
	void callSensorManagerUnregisterListenerPointcut() {
	}
	
	@Pointcut("call(* android.location.LocationManager+.requestLocationUpdates(..))")
	void callLocationManagerRequestLocationUpdatesPointcut() {
	}

	@Pointcut("call(* android.location.LocationManager+.removeUpdates(..))")
	void callLocationManagerRemoveUpdatesPointcut() {
	}

	@Pointcut("call(* android.os.PowerManager$WakeLock.acquire(..))")
	void callWakeLockAcquirePointcut() {
	}

	@Pointcut("call(* android.os.PowerManager$WakeLock.release())")
	void callWakeLockReleasePointcut() {
	}

	@Around("callLocationManagerProxyRequestLocationDataPointcut()")
	public Object aroundLocationManagerProxyRequestLocationData(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		// The call proceeds first, so a trace entry is written only when it returns normally; an
		// exception passes through unlogged.
		Object ret = thisJoinPoint.proceed();
		final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
		Object[] args = thisJoinPoint.getArgs();
		// The first argument is logged as the provider, or null when the call has no arguments.
		Object provider = (args != null && args.length > 0) ? args[0] : null;
		Object t = thisJoinPoint.getThis();
		traceLogger.info(TAG, 
				new StringBuilder(t != null ? t.getClass().getName() : "").append(" call LocationManagerProxy.requestLocationData(args=").append(args).append("), provider=").append(provider).append(" at: ").append(thisJoinPoint.getStaticPart().getSourceLocation()).toString());
		return ret;
	}

	@Around("callLocationManagerProxyRemoveUpdatesPointcut()")
	public Object aroundLocationManagerProxyRemoveUpdates(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		// Logging comes before proceed, so this entry is written even if removeUpdates throws.
		final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
		Object args = thisJoinPoint.getArgs();
		traceLogger.info(TAG, 
				"Call LocationManagerProxy.removeUpdates(args=" + args + ") at: " + thisJoinPoint.getStaticPart().getSourceLocation());
		return thisJoinPoint.proceed();
	}

	@Around("callSensorManagerRegisterListenerPointcut()")
	public Object aroundSensorManagerRegisterListener(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		// The gate decides whether the real registerListener runs. The gate shown always returns
		// true; an override that returns false makes this advice return null without calling it.
		if (processCallSensorManagerRegisterListenerPointcut(thisJoinPoint.getThis(), thisJoinPoint.getTarget(), thisJoinPoint.getArgs(), thisJoinPoint.getStaticPart())) {
			return thisJoinPoint.proceed();
		}
		return null;
	}

	protected boolean processCallSensorManagerRegisterListenerPointcut(Object t, Object target, Object[] args, JoinPoint.StaticPart staticPart) {
		LoggerFactory.getTraceLogger().info(TAG, 
				(t != null ? t.getClass().getName() : "")+"Call sensorManager.registerListener() at: "+staticPart.getSourceLocation());
		// Marks the shared log context on every register call; nothing in this class resets it on
		// unregister.
		LoggerFactory.getLogContext().putContextParam("sensorRegister", "true");
		return true;
	}
	
	@Around("callSensorManagerUnregisterListenerPointcut()")
	public Object aroundSensorManagerUnregisterListener(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
		traceLogger.info(TAG, "Call "+"SensorManager.unRegisterListener()"+" at: "+ thisJoinPoint.getStaticPart().getSourceLocation());
		return thisJoinPoint.proceed();
	}
	
	@Around("callLocationManagerRequestLocationUpdatesPointcut()")
	public Object aroundLocationManagerRequestLocationUpdates(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		// Same order as the proxy variant: the update request runs first, then the trace entry is
		// written.
		Object ret = thisJoinPoint.proceed();
		final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
		Object[] args = thisJoinPoint.getArgs();
		Object provider = (args != null && args.length > 0) ? args[0] : null;
		traceLogger.info(TAG, 
				new StringBuilder("Call LocationManager.requestLocationUpdates(args=").append(args).append("), provider=").append(provider).append(" at: ").append(thisJoinPoint.getStaticPart().getSourceLocation()).toString());
		return ret;
	}
	
	@Around("callLocationManagerRemoveUpdatesPointcut()")
	public Object aroundLocationManagerRemoveUpdates(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
		traceLogger.info(TAG, 
				"Call LocationManager.removeUpdates(args=" + thisJoinPoint.getArgs() + ") at: " + thisJoinPoint.getStaticPart().getSourceLocation());
		return thisJoinPoint.proceed();
	}
	
	@Around("callWakeLockAcquirePointcut()")
	public Object aroundWakeLockAcquire(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		// Acquire is logged after it succeeds, while release below is logged before it runs.
		Object ret = thisJoinPoint.proceed();
		final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
		traceLogger.info(TAG, 
				"Call WakeLock.acquire() at: " + thisJoinPoint.getStaticPart().getSourceLocation());
		return ret;
	}
	
	@Around("callWakeLockReleasePointcut()")
	public Object aroundWakeLockRelease(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
		traceLogger.info(TAG, 
				"Call WakeLock.release() at: " + thisJoinPoint.getStaticPart().getSourceLocation());
		return thisJoinPoint.proceed();
	}
	
	@Pointcut("execution(* android.content.BroadcastReceiver+.onReceive(..))")
	void executionBroadcastReceiverPointcut() {
	}

	@Around("executionBroadcastReceiverPointcut()")
	public Object aroundBroadcastReceiverOnReceive(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
		Object[] args = thisJoinPoint.getArgs();
		Object t = thisJoinPoint.getThis();
		// Wall-clock milliseconds around proceed. If onReceive throws, no cost is logged.
		long begin = System.currentTimeMillis();
		Object ret = thisJoinPoint.proceed();
		long end = System.currentTimeMillis();
		// onReceive takes (Context, Intent), so args[1] is the Intent. For example, begin 1000 and
		// end 1012 give "cost:12 ms.".
		traceLogger.info(TAG, "onReceive at: " + t.getClass().getName() + ", Intent: " + args[1].toString() + ", cost:" + (end - begin) + " ms.");
		return ret;
	}
	
	@Pointcut("execution(* android.app.Service+.onBind(..))")
	void executionServiceOnBindPointcut() {
	}
	
	@Around("executionServiceOnBindPointcut()")
	public Object aroundServiceOnBind(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
		Object[] args = thisJoinPoint.getArgs();
		// onBind takes the Intent as its first argument. It is logged before the service method
		// runs.
		traceLogger.info(TAG, "onBind at: " + thisJoinPoint.getThis().getClass().getName() + ", Intent: " + args[0]);
		return thisJoinPoint.proceed();
	}
	
	@Pointcut("execution(* android.app.Service+.onStartCommand(..))")
	void executionServiceOnStartCommandPointcut() {
	}

	@Around("executionServiceOnStartCommandPointcut()")
	public Object aroundServiceOnStartCommand(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
		Object[] args = thisJoinPoint.getArgs();
		// onStartCommand's first argument is the Intent; the flags and start id that follow are
		// not logged.
		traceLogger.info(TAG, "onStartCommand at: " + thisJoinPoint.getThis().getClass().getName() + ", Intent: " + args[0]);
		return thisJoinPoint.proceed();
	}
	
	@Pointcut("execution(* android.app.IntentService+.onHandleIntent(..))")
	void executionServiceOnHandleIntentPointcut() {
	}

	@Around("executionServiceOnHandleIntentPointcut()")
	public Object aroundServiceOnHandleIntent(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
		Object[] args = thisJoinPoint.getArgs();
		// The Intent handed to the worker thread is logged before onHandleIntent runs.
		traceLogger.info(TAG, "onHandleIntent at: " + thisJoinPoint.getThis().getClass().getName() + ", Intent: " + args[0]);
		return thisJoinPoint.proceed();
	}
	
	/**
	 * An execution pointcut, so the advice runs inside each listener implementation, and the cost
	 * below times the listener's own body.
	 */
	@Pointcut("execution(* android.location.LocationListener+.onLocationChanged(..))")
	void callLocationListenerOnLocationChangedPointcut() {
	}

	@Around("callLocationListenerOnLocationChangedPointcut()")
	public Object aroundLocationListenerOnLocationChanged(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
		long begin = System.currentTimeMillis();
		Object ret = thisJoinPoint.proceed();
		long end = System.currentTimeMillis();
		// The cost is end minus begin, the time spent inside the listener; for example, 2500 to
		// 2503 logs "cost:3 ms.".
		traceLogger.info(TAG, "LocationListener.OnLocationChanged at: " + thisJoinPoint.getStaticPart().getSourceLocation() + ", cost:" + (end - begin) + " ms.");			
		return ret;
	}
	
	@Pointcut("execution(* android.location.LocationListener+.onProviderDisabled(..))")
	void callLocationListenerOnProviderDisabledPointcut() {
	}

	@Around("callLocationListenerOnProviderDisabledPointcut()")
	public Object aroundLocationListenerOnProviderDisabled(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
		long begin = System.currentTimeMillis();
		Object ret  = thisJoinPoint.proceed();
		long end = System.currentTimeMillis();
		// Timed and logged the same way as onLocationChanged.
		traceLogger.info(TAG, "LocationListener.OnProviderDisabled at: " + thisJoinPoint.getStaticPart().getSourceLocation()+ ", cost:" + (end - begin) + " ms.");			
		return ret;
	}
	
	@Pointcut("execution(* android.location.LocationListener+.onProviderEnabled(..))")
	void callLocationListenerOnProviderEnabledPointcut() {
	}
	
	@Around("callLocationListenerOnProviderEnabledPointcut()")
	public Object aroundLocationListenerOnProviderEnabled(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
		long begin = System.currentTimeMillis();
		Object ret = thisJoinPoint.proceed();
		long end = System.currentTimeMillis();
		// Same timing pattern; nothing is logged if the callback throws.
		traceLogger.info(TAG, "LocationListener.OnProviderEnabled at: " + thisJoinPoint.getStaticPart().getSourceLocation() + ", cost:" + (end - begin) + " ms.");			
		return ret;
	}
	
	@Pointcut("execution(* android.location.LocationListener+.onStatusChanged(..))")
	void callLocationListenerOnStatusChangedPointcut() {
	}
	
	@Around("callLocationListenerOnStatusChangedPointcut()")
	public Object aroundLocationListenerOnStatusChanged(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
		long begin = System.currentTimeMillis();
		Object ret = thisJoinPoint.proceed();
		long end = System.currentTimeMillis();
		// Same timing pattern for status changes.
		traceLogger.info(TAG, "LocationListener.OnStatusChanged at: " + thisJoinPoint.getStaticPart().getSourceLocation() + ", cost:" + (end - begin) + " ms.");			
		return ret;
	}
	
	/**
	 * The caller must pass a non-null connection. A connection without a URL is silently ignored.
	 */
	protected void processCallURLConnectionGetOutputStreamPointcut(URLConnection t, JoinPoint.StaticPart staticPart) {
		if (t.getURL() != null) {
			LoggerFactory.getTraceLogger().info(TAG, " URLConnection.GetOutputStream: "+ t.getURL().toString() + " at: " + staticPart.getSourceLocation());
		}
	}
	
	@Pointcut("call(* java.net.URLConnection+.getOutputStream(..))")
	void callURLConnectionGetOutputStreamPointcut() {
	}

	@After("callURLConnectionGetOutputStreamPointcut()")
	public void afterURLConnectionGetOutputStream(JoinPoint thisJoinPoint) {
		// The target is checked rather than cast because the pointcut matches any subtype call; a
		// non-URLConnection target is ignored.
		Object t = thisJoinPoint.getTarget();
		if (t instanceof URLConnection) {
			URLConnection connection = (URLConnection) t;
			processCallURLConnectionGetOutputStreamPointcut(connection, thisJoinPoint.getStaticPart());
		}
	}

	@Pointcut("call(* java.net.URLConnection+.getInputStream(..))")
	void callURLConnectionGetInputStreamPointcut() {
	}

	/**
	 * This also runs after a failed getInputStream, so the content length is read even when the
	 * stream was not obtained.
	 */
	@After("callURLConnectionGetInputStreamPointcut()")
	public void afterURLConnectionGetInputStream(JoinPoint thisJoinPoint) {
		Object t = thisJoinPoint.getTarget();
		if (t instanceof URLConnection) {
			URLConnection connection = (URLConnection) t;
			if (connection.getURL() != null) {
				String urlStr = connection.getURL().toString();
				// The request size is reported as 0. getContentLength gives -1 when the length is
				// unknown, and that value is passed on unchanged.
				ClientMonitor.getInstance().noteTraficConsume(urlStr, 0, connection.getContentLength());
			}
		}
	}
	
	@Pointcut("call(* org.apache.http.client.HttpClient+.execute(..))")
	void callHttpClientPointcut() {
	}

	@Around("callHttpClientPointcut()")
	public Object aroundHttpClientExecute(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		// -1 marks an unknown request size. It stays -1 unless the request is a POST with an
		// entity.
		long requestLength = -1;
		String url = "n/a";
		Object[] args = thisJoinPoint.getArgs();
		if (args != null) {
			HttpRequest request = null;
			// execute has overloads taking (request, ...) and (host, request, ...), so the request
			// is looked for at index 0 and then at index 1. For example, execute(host, post) finds
			// the HttpPost at args[1].
			if (args.length > 0 && args[0] != null && (args[0] instanceof HttpRequest)) {
				request = (HttpRequest) args[0];
			} else if (args.length > 1 && args[1] != null && (args[1] instanceof HttpRequest)) {
				request = (HttpRequest) args[1];
			}
			if (request != null) {
				if(request.getRequestLine() != null){
					url = request.getRequestLine().getUri();
				}
				if (request instanceof HttpPost) {
					HttpEntity entity = ((HttpPost)request).getEntity();
					if (entity != null) {
						// An entity that does not know its length may report a negative value,
						// which is recorded as is.
						requestLength = entity.getContentLength();
					} 
				}
			} else {
				// With neither argument an HttpRequest, url stays "n/a" and that string is what
				// the traffic check below sees.
				LoggerFactory.getTraceLogger().error(TAG, "unkown request type:" + thisJoinPoint.getStaticPart().getSourceLocation());
			}
		}
		LoggerFactory.getTraceLogger().info(TAG, " HttpClient.execute(): "+ url + " at: " + thisJoinPoint.getStaticPart().getSourceLocation());
		// The check comes before proceed, so a refused request never reaches the network.
		// InterruptedIOException is an IOException, which execute already declares, so callers
		// handle it through their normal I/O error path.
		if (!ClientMonitor.getInstance().isTraficConsumeAccept(url)) {
			throw new InterruptedIOException("trafic beyond limit");
		}
		Object ret = thisJoinPoint.proceed();
		// Stays -1 when execute returns null, returns a non-HttpResponse, or the response has no
		// entity. The execute overloads taking a ResponseHandler return the handler's result,
		// which takes the "unkown response type" branch.
		long responseLength = -1;
		if (ret != null) {
			if (ret instanceof HttpResponse) {
				HttpResponse response = (HttpResponse) ret;
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					responseLength = entity.getContentLength();
				}
			} else {
				LoggerFactory.getTraceLogger().error(TAG, "unkown response type:" + ret.getClass().getName());
			}
		}
		// Reached only when proceed returns normally; a throwing request records no traffic.
		ClientMonitor.getInstance().noteTraficConsume(url, requestLength, responseLength);
		return ret;
	}

	/**
	 * The open* wildcard matches openConnection (with or without a Proxy) and openStream. All of
	 * them pass through the same traffic check.
	 */
	@Pointcut("call(* java.net.URL.open*(..))")
	void callHttpUrlConnectionPointcut() {
	}

	@Around("callHttpUrlConnectionPointcut()")
	public Object aroundUrlOpen(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		Object t = thisJoinPoint.getTarget();
		String url = "n/a";
		if (t instanceof URL) {
			url = ((URL) t).toString();
		}
		LoggerFactory.getTraceLogger().info(TAG, " URL.open(): "+ url + " at: " + thisJoinPoint.getStaticPart().getSourceLocation());
		// A refused URL throws before any connection object is created. Accepted opens record no
		// byte counts here; those come from the URLConnection advice above.
		if (!ClientMonitor.getInstance().isTraficConsumeAccept(url)) {
			throw new InterruptedIOException("trafic beyond limit");
		}
		return thisJoinPoint.proceed();
	}

	@Pointcut("execution(* android.webkit.WebViewClient+.onPageStarted(..))")
	void executionWebViewClientOnPageStarted() {
	}

	@Before("executionWebViewClientOnPageStarted()")
	public void beforeWebViewClientOnPageStarted(final JoinPoint thisJoinPoint) {
		Object[] args = thisJoinPoint.getArgs();
		// onPageStarted takes (WebView, String, Bitmap), so args[1] is the page URL. A null URL
		// leaves the previous state untouched.
		if (args.length >= 2 && args[1] != null && (args[1] instanceof String)) {
			currentUrl = (String) args[1];
			// take a snapshot of current trafficInfo
			startTrafficInfo = ClientMonitor.getInstance().loadTrafficConsumeInfo();
			LoggerFactory.getTraceLogger().info(TAG, "WebViewClientOnPageStarted:" + currentUrl);
		}
	}

	@Pointcut("execution(* android.webkit.WebViewClient+.onPageFinished(..))")
	void executionWebViewClientOnPageFinished() {
	}

	@Before("executionWebViewClientOnPageFinished()")
	public  void beforeWebViewClientOnPageFinished(final JoinPoint thisJoinPoint) {
		Object[] args = thisJoinPoint.getArgs();
		// onPageFinished takes (WebView, String). Other argument shapes are ignored and leave
		// currentUrl set.
		if (args.length >= 2 && args[1] != null && (args[1] instanceof String)) {
			String url = (String) args[1];
			// take a snapshot of current trafficInfo
			TrafficConsumeInfo consumeInfo = ClientMonitor.getInstance().loadTrafficConsumeInfo();
			// Both values stay 0 unless this finish matches the last start and both snapshots
			// exist. That means a redirect that finishes under a different URL, or a second finish
			// for the same page, logs zeros.
			long reqDataLength = 0;
			long reqsDataLength = 0;
			if (url.equals(currentUrl) && consumeInfo != null && startTrafficInfo != null) {
				// The totals are read from consumeInfo after subtracting the start snapshot. If
				// that leaves the differences, a start of 1000 sent and 5000 received and a finish
				// of 1500 and 9000 log 500 and 4000.
				consumeInfo.subtraction(startTrafficInfo);
				reqDataLength = consumeInfo.getTotalTxBytes();
				reqsDataLength = consumeInfo.getTotalRxBytes();
			}
			// Clearing here makes each start pair with at most one finish.
			currentUrl = null;
			LoggerFactory.getTraceLogger().info(TAG, "WebViewClientOnPageFinished:" + url + ",reqDataLength:" + reqDataLength + ",reqsDataLength:" + reqsDataLength);
		}
	}

	@Pointcut("execution(* android.webkit.WebViewClient+.onLoadResource(..))")
	void executionWebViewClientOnLoadResource() {
	}

	@Before("executionWebViewClientOnLoadResource()")
	public void beforeWebViewClientOnLoadResource(final JoinPoint thisJoinPoint) {
		Object[] args = thisJoinPoint.getArgs();
		// onLoadResource takes (WebView, String). Only a non-null String URL is logged.
		if (args.length >= 2 && args[1] != null && (args[1] instanceof String)) {
			String url = (String) args[1];
			LoggerFactory.getTraceLogger().info(TAG, "WebViewClientOnLoadResource:" + url);
		}
	}
	
	@Pointcut("call(* android.net.wifi.WifiManager+.startScan(..))")
	void callWifiManagerStartScanPointcut() {
	}
	 
	// a scan is allowed only when enabled, in the foreground and from the main process
	protected boolean processCallWifiManagerStartScanPointcut(Object t, Object target, Object[] args, JoinPoint.StaticPart staticPart) {
		LoggerFactory.getTraceLogger().info(TAG, (t != null ? t.getClass().getName() : "")+"skipwifiscan call WifiManager.StartScan() at: "+staticPart.getSourceLocation());
		boolean retCtrl = false;
		// Only the exact string "false" disables scanning. A missing parameter or any other value
		// moves on to the foreground check.
		String wifiScanEnable = LoggerFactory.getLogContext().getContextParam("wifiscanEnable");
		if ("false".equals(wifiScanEnable)) {
			LoggerFactory.getTraceLogger().error(TAG, "skipwifiscan:wifiscanEnable=false");
		} else if (isBackgroundRunning()) {
			LoggerFactory.getTraceLogger().error(TAG, "skipwifiscan:isBackgroundRunning=true");			
		} else {
			Context gloableContext= LoggerFactory.getLogContext().getApplicationContext();
			// Without an application context or package name, neither check can be made and the
			// scan is allowed.
			if(gloableContext != null && gloableContext.getPackageName() != null){			
				String processName = getProcessName(gloableContext);
				// The main process name equals the package name. A secondary process such as one
				// with a ":" suffix, or a null name from the lookup, fails this check and the scan
				// is skipped.
				if (!gloableContext.getPackageName().equals(processName)) {
					LoggerFactory.getTraceLogger().error(TAG, "skipwifiscan:isMainProcess=false");
				}else{
					retCtrl = true;
				}
			}else{
				retCtrl = true;
			}
		}
		return retCtrl;
	}
	
	@Around("callWifiManagerStartScanPointcut()")
	public Object aroundWifiManagerStartScan(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		// When the gate refuses, startScan is never called. The advice returns null, which AspectJ
		// converts to false for startScan's boolean result.
		if (processCallWifiManagerStartScanPointcut(thisJoinPoint.getThis(), thisJoinPoint.getTarget(), thisJoinPoint.getArgs(), thisJoinPoint.getStaticPart())) {
			return thisJoinPoint.proceed();
		}
		return null;
	}

	@Pointcut("call(* android.app.AlarmManager.set(..))")
	void callAlarmManagerSetPointcut() {
	}
	
	@Pointcut("call(* android.app.AlarmManager.setRepeating(..))")
	void callAlarmManagerSetRepeatingPointcut() {
	}
	
	@Pointcut("call(* android.app.AlarmManager.setInexactRepeating(..))")
	void callAlarmManagerSetInexactRepeatingPointcut() {
	}
	
	/**
	 * Shared by the set, setRepeating and setInexactRepeating advice. It only logs and always
	 * returns true, so every alarm call proceeds; these AlarmManager methods return void, so the
	 * null path would return nothing to the caller.
	 */
	protected boolean processCallAlarmManagerSetPointcut(Object t, Object target, Object[] args, JoinPoint.StaticPart staticPart) {
		LoggerFactory.getTraceLogger().info(TAG, "android.app.AlarmManager.setXXX at: "+staticPart.getSourceLocation());
		return true;
	}
	
	@Around("callAlarmManagerSetPointcut()")
	public Object aroundAlarmManagerSet(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		// Each of the three alarm advices is bound to its own pointcut but goes through the same
		// gate.
		if (processCallAlarmManagerSetPointcut(thisJoinPoint.getThis(), thisJoinPoint.getTarget(), thisJoinPoint.getArgs(), thisJoinPoint.getStaticPart())) {
			return thisJoinPoint.proceed();
		}
		return null;
	}
 
	@Around("callAlarmManagerSetInexactRepeatingPointcut()")
	public Object aroundAlarmManagerSetInexactRepeating(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		if (processCallAlarmManagerSetPointcut(thisJoinPoint.getThis(), thisJoinPoint.getTarget(), thisJoinPoint.getArgs(), thisJoinPoint.getStaticPart())) {
			return thisJoinPoint.proceed();
		}
		return null;
	}
	
	@Around("callAlarmManagerSetRepeatingPointcut()")
	public Object aroundAlarmManagerSetRepeating(final ProceedingJoinPoint thisJoinPoint) throws Throwable {
		if (processCallAlarmManagerSetPointcut(thisJoinPoint.getThis(), thisJoinPoint.getTarget(), thisJoinPoint.getArgs(), thisJoinPoint.getStaticPart())) {
			return thisJoinPoint.proceed();
		}
		return null;
	}
}
