/*
 * Reports request outcomes to the AppMonitor counter under the "configCenter" module, adding 1.0
 * per call; any Throwable from the monitor is caught and logged, so tracking cannot break the
 * caller.
 */
package com.taobao.wswitch.config2;

import com.alibaba.mtl.appmonitor.Counter;

import mtopsdk.common.util.TBSdkLog;

/**
 * 用户追踪部分
 */
public class UserTrackUtil {

    /**
     * 正常请求的追踪
     * @param requestType 请求类型
     */
    public static void commitSuccess(String metricUrl, String requestType){
        try {
            Counter.commit("configCenter", metricUrl, requestType, 1.0);
        } catch(Throwable e){
            TBSdkLog.w("wswitch.UserTrackUtil", "[commitSuccess]AppMonitor.Counter.commit failed");
        }
    }

    /**
     * 异常请求的追踪
     */
    public static void commitFail(String metricUrl, String requestType, String resultcode){
        try {
            // Commits the same module, point and value as commitSuccess; resultcode is not part of
            // what is sent.
            Counter.commit("configCenter", metricUrl, requestType, 1.0);
        } catch(Throwable e){
            TBSdkLog.w("wswitch.UserTrackUtil", "[commitFail]AppMonitor.Counter.commit failed");
        }
    }
	
	
}
