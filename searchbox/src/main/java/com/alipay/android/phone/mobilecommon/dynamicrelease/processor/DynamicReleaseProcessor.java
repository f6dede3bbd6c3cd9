/*
 * Singleton that asks a repair RPC service what to apply to this client and drives the answer
 * through numbered messages on a private HandlerThread. start allows at most one run per four
 * hours unless forced, marks the processor busy and posts the first message; finish clears the
 * busy flag and the release version and stops the thread. The query decides between rollback,
 * hotpatch, bundle replacement or ending at once, and it stores releaseVersion and forceUpgrade
 * for the later steps. Bundle replacement and rollback are completed by broadcasts to the same
 * package, and hotpatch loading is handed to a monitor service or to a broadcast depending on the
 * process.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.webkit.CookieSyncManager;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseMonitor;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.transport.http.HttpManager;
import com.alipay.mobile.hotpatch.Hotpatch;
import com.alipay.mobileappcommon.biz.rpc.repair.ClientRepairFacade;
import com.alipay.mobileappcommon.biz.rpc.repair.model.BundleInfo;
import com.alipay.mobileappcommon.biz.rpc.repair.model.ClientRepairReq;
import com.alipay.mobileappcommon.biz.rpc.repair.model.ClientRepairResult;
import com.alipay.mobileappcommon.biz.rpc.repair.model.PatchInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * support Multi channel, bundle_replace, rollback
 * you can use this async to execute dynamic release process manually
 */
public class DynamicReleaseProcessor
{ 
	public static final String TAG = DynamicReleaseProcessor.class.getSimpleName();
	
	private String userId; 
	private String productId; 
	private String productVersion; 
	private String channel;
	private String extraInfo; 

	/**
	 * Set from the query result and read when reports, broadcasts and hotpatch file names are
	 * built; finish resets it to null.
	 */
	String releaseVersion = null;
	boolean forceUpgrade = false;
	
	/**
	 * start does nothing unless this is 0, and only finish sets it back to 0.
	 */
	int status = 0; // 0 finish 1 running
	
	private static DynamicReleaseProcessor instance;
	
    private HandlerThread handlerThread;
    
    Handler handler;
	
	ResourceFetcher resourceFetcher;
	
	HttpManager httpManager;
	
	/**
	 * Preferences file shared with the receiver; it holds LastCheckTime and the UpdateBundles
	 * lists.
	 */
	public static final String SP_NAME = "DynamicRelease";
	
	private DynamicReleaseProcessor(Context context){
		this.context = context;
		resourceFetcher = new ResourceFetcher(context); 
		httpManager = new HttpManager(context);
        AppInfo.createInstance(context);  
        DeviceInfo.createInstance(context);
		CookieSyncManager.createInstance(context);
	}
	
	Context context;
	/**
	 * Keeps only the application context, so the singleton does not hold on to the caller's
	 * activity or service. Later calls ignore their argument and return the first instance.
	 */
	public static synchronized DynamicReleaseProcessor getInstance(Context context){
		if(instance == null){
			instance = new DynamicReleaseProcessor(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Null values fall back to the log context's values when the request is built; extraInfo has
	 * no fallback.
	 */
	public void setRuntimeInfo(String userId, String productId, String productVersion, String channel, String extraInfo)
	{
		this.userId = userId;
		this.productId = productId;
		this.productVersion = productVersion;
		this.channel = channel;
		this.extraInfo = extraInfo;
	}
	
	public void start(boolean isForce)
	{
		if (status != 0) {
			LoggerFactory.getTraceLogger().error(TAG, "DynamicReleaseProcessor is busy, status is " + status);
			return;
		}   
		
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		long last = sp.getLong("LastCheckTime", 0);
		long current = System.currentTimeMillis();
		
		long interval = TimeUnit.HOURS.toMillis(4);
		
		// With the four-hour interval, a call made 3 hours after the last check returns here
		// unless forced. On the very first run the missing time reads as 0, so the check passes.
		if (current - last < interval && isForce == false) {
			LoggerFactory.getTraceLogger().debug(TAG, (current - last) + "<" + interval + ",isForce=" + isForce);
			return;
		}
		
		status = 1;
		
		// The time is saved before any work starts, so even a run that fails holds off the next
		// unforced run for four hours.
		sp.edit().putLong("LastCheckTime", current).commit();
		
		// A thread left over from an earlier run is stopped before a fresh thread, and a handler
		// bound to its looper, replace it.
		if (handlerThread != null){
			handlerThread.quit();
		}
		handlerThread = new HandlerThread(TAG);
		handlerThread.start();
		handler = new MessageHandler(this,handlerThread.getLooper());
		Message.obtain(handler, 2).sendToTarget();		
	}
	
	public void finish(){
		LoggerFactory.getTraceLogger().debug(DynamicReleaseProcessor.TAG, "finish");
		status = 0; 
		releaseVersion = null;
		if (handlerThread != null) {
			handlerThread.quit();
		}
	}

	/**
	 * A null or unsuccessful result ends the run with message 7, and a rollback result posts 5.
	 * Otherwise only the first patch is posted with 6 and the whole bundle list with 3, possibly
	 * both. Start is reported when either one was queued, and 7 is posted when neither was.
	 */
	void queryDynamicReleaseInfo()
	{
		ClientRepairResult result = queryRepairInfo();
		if (result != null && result.success) {
			LoggerFactory.getTraceLogger().debug(TAG, "queryDynamicReleaseInfo:memo=" + result.memo
					+ ",rollback=" + result.rollback
					+ ",releaseVersion=" + result.releaseVersion
					+ ",forceUpgrade=" + result.forceUpgrade);
			if (result.rollback) {
				Message.obtain(handler, 5).sendToTarget();
			} else {
				releaseVersion = result.releaseVersion;
				forceUpgrade = result.forceUpgrade;
				boolean nothingToDo = true;
				if (result.patchList != null && !result.patchList.isEmpty()) {
					Message.obtain(handler, 6, result.patchList.get(0)).sendToTarget();
					nothingToDo = false;
				}
				if (result.bundleList != null && !result.bundleList.isEmpty()) {
					Message.obtain(handler, 3, result.bundleList).sendToTarget();
					nothingToDo = false;
				}
				if (nothingToDo) {
					Message.obtain(handler, 7).sendToTarget();
				} else {
					DynamicReleaseMonitor.report(releaseVersion, "Start", null);
				}
			}
		} else {
			Message.obtain(handler, 7).sendToTarget();
		}
	}

	/**
	 * Downloads each non-null bundle in order. The first failing fetch posts 7, reports Fail and
	 * drops the paths fetched so far. When at least one path was fetched, they are posted together
	 * with 4; an empty or null list posts nothing.
	 */
	void prepareBundle(List<BundleInfo> bundleList)
	{
		List<String> bundlePaths = new ArrayList<String>();
		if (bundleList != null) {
			for (BundleInfo info : bundleList) {
				if (info != null) {
					LoggerFactory.getTraceLogger().debug(TAG, "prepareBundle:fileName=" + info.fileName + ",fileUrl=" + info.fileUrl + ",fileMd5=" + info.fileMd5);
					ResourceInfo bundleResource = new ResourceInfo(info.fileName, info.fileUrl, null, info.fileMd5, "bundle");
					new ResourceInfo(info.patchName, info.patchUrl, info.patchContent, info.patchMd5, "bundlepatch");
					try {
						bundlePaths.add(resourceFetcher.fetch(bundleResource));
					} catch (Exception e) {
						Message.obtain(handler, 7).sendToTarget();
						DynamicReleaseMonitor.report(releaseVersion, "Fail", e);
						return;
					}
				}
			}
		}
		if (!bundlePaths.isEmpty()) {
			Message.obtain(handler, 4, bundlePaths).sendToTarget();
		}
	}

	/**
	 * Ends each path with '|', so [a, b] becomes "a|b|". The actual replacement is left to the
	 * receiver through the broadcast, and 7 is posted right after sending it, without waiting.
	 */
	void replaceBundle(List<String> bundlePaths)
	{
		StringBuilder builder = new StringBuilder();
		for (String path : bundlePaths) {
			builder.append(path).append('|');
		}
		Intent intent = new Intent(".action.dynamicrelease.bundlereplace");
		intent.setPackage(context.getPackageName());
		intent.putExtra("bundleList", builder.toString());
		intent.putExtra("releaseCode", releaseVersion);
		intent.putExtra("forceUpgrade", forceUpgrade);
		context.sendBroadcast(intent);
		Message.obtain(handler, 7).sendToTarget();
	}

	/**
	 * Rolls back the hotpatch in this process, then asks the receiver to revert bundles using the
	 * release code from channel.config, so the log context returns to the shipped code. A failing
	 * local rollback is reported but does not stop the broadcast.
	 */
	void rollback()
	{
		try {
			Hotpatch.rollback();
		} catch (Exception e) {
			DynamicReleaseMonitor.report(LoggerFactory.getLogContext().getReleaseCode(), "Fail", e);
		}
		Intent intent = new Intent(".action.dynamicrelease.rollback");
		intent.setPackage(context.getPackageName());
		intent.putExtra("releaseCode", readInitReleaseVersion(context));
		context.sendBroadcast(intent);
		Message.obtain(handler, 7).sendToTarget();
	}
	
	/**
	 * Builds the request from build and device data plus the runtime fields. Any exception,
	 * including one from the RPC call, is logged and gives null, which the caller handles like an
	 * unsuccessful result.
	 */
	final ClientRepairResult queryRepairInfo() 
	{
		try{
			ClientRepairReq req = new ClientRepairReq();
			req.releaseVersion = LoggerFactory.getLogContext().getReleaseCode();
			req.osVersion = Integer.toString(android.os.Build.VERSION.SDK_INT);
			req.phoneBrand= android.os.Build.BOARD;
			req.phoneModel = android.os.Build.MODEL;
			req.clientId = DeviceInfo.createInstance(context).getClientId();
			req.network = DeviceInfo.createInstance(context).getAccessPoint(); 
			req.productId = productId;
			if (req.productId == null) {
				req.productId = LoggerFactory.getLogContext().getProductId();
			}
			req.productVersion = productVersion;
			if (req.productVersion == null) {
				req.productVersion = LoggerFactory.getLogContext().getProductVersion();
			}
			req.channel = channel;
			if (req.channel == null) {
				req.channel = LoggerFactory.getLogContext().getChannelId();
			}
			req.userId = userId;
			if (req.userId == null) {
				req.userId = LoggerFactory.getLogContext().getUserId();
			}
			req.extraInfo = extraInfo;


			LoggerFactory.getTraceLogger().debug(TAG, "queryDynamicReleaseInfo:productId=" + req.productId + ",productVersion=" + req.productVersion
					+ ",releaseVersion=" + req.releaseVersion
					+ ",userId=" + req.userId
					+ ",phoneBrand=" + req.phoneBrand
					+ ",phoneModel=" + req.phoneModel
					+ ",osVersion=" + req.osVersion
					+ ",network=" + req.network
					+ ",channel=" + req.channel
					+ ",extInfo=" + req.extraInfo);
			RpcFactory rpcFactory = new RpcFactory(new RepairRpcCallback(this));  
            rpcFactory.setContext(context);
			ClientRepairFacade facade = rpcFactory.getBgRpcProxy(ClientRepairFacade.class);
			ClientRepairResult result = facade.getClientRepairInfo(req);
			return result;
		} catch (Exception e){
			LoggerFactory.getTraceLogger().error(TAG, e);
		}
		return null;
	}
	
	/**
	 * Reads release_version from the channel.config asset; a missing key and a read failure both
	 * give "0".
	 */
	static String readInitReleaseVersion(Context context)
	{
		String releaseVersion = null;
		Properties props = null;
		InputStreamReader is = null;
		BufferedReader reader = null;
		try {
			is = new InputStreamReader(context.getResources().getAssets().open("channel.config"));
			reader = new BufferedReader(is);
			props = new Properties();
			props.load(reader);
			releaseVersion = props.getProperty("release_version");
			
			return ((releaseVersion != null) ? releaseVersion : "0");
		} catch (IOException e) {
			LoggerFactory.getTraceLogger().error(TAG, "readInitReleaseVersion fail");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		
		return "0";
	}


    /**
     * Fetches the patch under the name releaseVersion plus ".apk", such as "12.apk" for release
     * 12, and loads it with Hotpatch.loadPatch. In the main process it then starts the monitor
     * service with the LOAD_HOTPATCH action; in other processes it broadcasts so the receiver
     * loads the patch and records the release code. A failed fetch or load is reported as Fail.
     */
    protected void hotpatch(PatchInfo info)
    {      
        ResourceInfo resourceInfo = new ResourceInfo(this.releaseVersion + ".apk" , info.fileUrl, info.fileContent, info.md5, "hotpatch");
        try {
            
            String path = resourceFetcher.fetch(resourceInfo);
            boolean isSuc = Hotpatch.loadPatch(path, "1",info.md5);
            LoggerFactory.getTraceLogger().debug(TAG, "hotpatch:fileName=" + info.fileName + ",fileUrl=" + info.fileUrl + ",md5=" + info.md5 + ",isSuccess=" + isSuc);
            if (isMainProcess()) {
                Intent intent = new Intent();
                intent.setClassName(context, "com.alipay.mobile.logmonitor.ClientMonitorService");
                intent.setAction(context.getPackageName() + ".monitor.action.LOAD_HOTPATCH");
                context.startService(intent);
            } else {
                Intent intent = new Intent(".action.dynamicrelease.hotpatch");
                intent.setPackage(context.getPackageName());
                intent.putExtra("releaseCode", this.releaseVersion);
                context.sendBroadcast(intent);
            }
            
        } catch (Exception e) {                
            DynamicReleaseMonitor.report(this.releaseVersion, "Fail", e); 
        }
    }
    
    /**
     * Compares the name of the process with this pid against the package name. If no entry matches
     * the pid, the result stays true.
     */
    public boolean isMainProcess() {
        boolean isMainProcess = true;
        int myPid = android.os.Process.myPid();
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid) {
                if (packageName.equals(info.processName)) {
                    isMainProcess = true;
                } else {
                    isMainProcess = false;
                }
                break;
            }
        }
        return isMainProcess;
    }
}
