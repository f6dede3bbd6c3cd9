/*
 * Sends security-SDK data to a server over RPC. A lazily created singleton builds an RpcFactory
 * whose transport comes from the launcher's HTTP transport service and whose URL is
 * ConfigConstant.DATA_POST_RPC_ADDRESS, then creates two background RPC proxies for the upload
 * methods. getAppList and logCollect call their proxy on the caller's thread and turn any failure
 * into null or false. updateStaticData runs its call on a new thread and polls for the result,
 * blocking the caller for up to about 300 seconds.
 */
package com.alipay.apmobilesecuritysdk.http;

import android.content.Context;
import android.util.Log;

import com.alipay.apmobilesecuritysdk.constant.ConfigConstant;
import com.alipay.apmobilesecuritysdk.log.LOG;
import com.alipay.apmobilesecuritysdk.util.CommonUtils;
import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.vkeydfp.DeviceDataReportService;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicReference;

/**
 * @Description: RPC上传工具
 */
public class WalletRPCUpload implements IUpload{
	private static final String logTag = WalletRPCUpload.class.getName();

    private RpcFactory rpcFactory;
    private Context context;
    private static WalletRPCUpload instance = null;

	BugTrackMessageService mBugTrackMessageService = null;

	DeviceDataReportService mDeviceFingerPrintService = null;

    private WalletRPCUpload(Context context){
        this.context = context;
        rpcFactory = new RpcFactory(new Config() {

            @Override
            public Transport getTransport() {
                // The transport is looked up by service interface name on each getTransport call
                // rather than cached.
                return (Transport) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface("com.alipay.mobile.framework.service.common.HttpTransportSevice");
            }

            @Override
            public String getUrl() {
                return ConfigConstant.DATA_POST_RPC_ADDRESS;
            }

        });
        rpcFactory.setContext(context);
		// If proxy creation throws, the exception is only logged and one or both proxy fields stay
		// null; the upload methods then return null or false.
		try {
			mBugTrackMessageService = rpcFactory.getBgRpcProxy(BugTrackMessageService.class);
			mDeviceFingerPrintService = rpcFactory.getBgRpcProxy(DeviceDataReportService.class);
		}catch(Exception e){
			LOG.logException(context, e);

		}
    }

    /**
     * The context only matters on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static synchronized WalletRPCUpload getInstance(Context context){
    	if(instance == null){
    		instance = new WalletRPCUpload(context);
    	}
    	return instance;
    }
    
	@Override
	public AppListResult getAppList(String strMD5) {
		AppListResult result = null;
		try {
			// A null proxy throws NullPointerException here, which is swallowed like an RPC
			// failure, so the caller gets null in both cases.
			result = mDeviceFingerPrintService.getAppList(strMD5);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public boolean logCollect(String msg) {
		boolean isSuccess = false;
		
		if(CommonUtils.isBlank(msg)){
			return false;
		}
			
		// With no proxy, or when the call throws or returns a blank reply, the method returns
		// false.
		if(mBugTrackMessageService != null){
			Log.d(logTag,"msg:"+msg);
			String result = null;
			try{
				result = mBugTrackMessageService.logCollect(CommonUtils.textCompress(msg));
			}catch (Exception e){
			}
			
			if(!CommonUtils.isBlank(result)){
				try{
					JSONObject resultJson = new JSONObject(result);
					// The reply must be a JSON object with a boolean success field, e.g.
					// {"success":true} yields true, while a missing key raises JSONException and
					// yields false.
					isSuccess = (Boolean) resultJson.get("success");
				}catch (JSONException e) {
					LOG.logException(context, e);
					isSuccess = false;
				}
			}
			Log.d(logTag,"msg:"+result);
		}
		return isSuccess;
	}

	static volatile DeviceDataReportResult lastStaticDataResult;
	@Override
	public DeviceDataReportResult updateStaticData(final DeviceDataReportRequest request) {
		if(request != null) {
			final AtomicReference<DeviceDataReportResult> callResult = new AtomicReference<DeviceDataReportResult>();
			if (mDeviceFingerPrintService != null) {
				try {
					// Each call waits on its own holder, so the wait loop only sees this call's
					// result. The worker always stores a non-null value, with success false on
					// failure.
					lastStaticDataResult = null;
					Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
							DeviceDataReportResult result;
							try {
								result = mDeviceFingerPrintService.reportStaticData(request);
							} catch (Throwable e) {
								result = new DeviceDataReportResult();
								result.success = false;
								result.resultCode = "static data rpc upload error, rpc exception";
							}
							callResult.set(result);
							lastStaticDataResult = result;
						}
					});
					// The RPC runs on its own thread so this thread can give up after a bounded
					// wait instead of blocking inside the proxy call.
					t.start();

					//每0.05秒检查一次，最多等待约300秒，直至请求数据出结果
					int count = 300000;
					// count starts at 300000 and drops by 50 per 50 ms sleep, so the loop runs at
					// most 6001 times, about 300 seconds; on timeout callResult is still null and
					// null is returned while the worker keeps running.
					while (callResult.get() == null && count >= 0){
						Thread.sleep(50);
						count -= 50;
					}

				} catch (Exception e) {
					// An interrupt during sleep lands here, and the method still returns whatever
					// the worker has stored so far, possibly null.
					LOG.logException(context, e);
				}
			}
			return callResult.get();
		}
		return null;
	}
}
