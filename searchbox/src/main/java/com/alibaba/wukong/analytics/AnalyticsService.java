/*
 * Sends alarm records to the server through AnalyticsRpcClient on WKManager's executor, only while
 * the user is logged in. Each alarm overload converts its input to an AlarmModel and passes it to
 * alarmImpl. The plain variants are subject to AlarmRateLimiter.canAlarm, while the Direct
 * variants bypass that per-module check but still require the limiter to be enabled. A single
 * shared instance is reached through getInstance.
 */
package com.alibaba.wukong.analytics;

import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKConstants;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AlarmRateLimiter;
import com.alibaba.wukong.auth.AnalyticsRpcClient;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.base.ThreadTask;
import com.alibaba.wukong.idl.log.models.AlarmModel;

import java.util.Map;

public class AnalyticsService {

    AnalyticsRpcClient analyticsRpc;

    AnalyticsService() {
        analyticsRpc = new AnalyticsRpcClient();
    }

    @Deprecated
    public void alarm(String moduleName, int subType, Map<String, String> reason) {
        WKAlarm wkAlarm = new WKAlarm();
        wkAlarm.moduleName = moduleName;
        wkAlarm.subtype = subType;
        wkAlarm.extra = reason;
        alarm(wkAlarm);
    }

    public void alarm(WKAlarm wkAlarm) {
        if (wkAlarm != null) {
            alarmImpl(wkAlarm.convertToModel(), false);
        }
    }

    @Deprecated
    public void alarmDirect(String moduleName, int subType, Map<String, String> reason) {
        AlarmModel alarm = new AlarmModel();
        alarm.moduleName = moduleName;
        alarm.subtype = subType;
        alarm.reason = reason;
        alarmImpl(alarm, true);
    }

    public void alarmDirect(WKAlarm wkAlarm) {
        if (wkAlarm != null) {
            alarmImpl(wkAlarm.convertToModel(), true);
        }
    }

    /**
     * Null input or a logged-out state returns at once without contacting the server. The limiter
     * checks run on the worker thread, so they reflect the limiter's state when the task executes,
     * not when alarm was called.
     */
    private void alarmImpl(final AlarmModel alarm, final boolean isDirect) {
        if (alarm == null) {
            Log.w(WKConstants.TAG, WKConstants.ErrorCode.ERR_DESC_PARAMS);
            return;
        }
        if (AuthService.getInstance().isLogin()) {
            new ThreadTask<Void, Void>(null, false, WKManager.getExecutor()) {
                @Override
                public void onExecuteRpc(Void request, Callback<Void> callback) {

                    if (!AlarmRateLimiter.isEnabled()) {
                        return;
                    }
                    String module = alarm.moduleName;
                    // The timestamp is set just before sending; when the module is not yet
                    // recorded, the limiter resets it and then records it after this send.
                    if (isDirect || AlarmRateLimiter.canAlarm(module, alarm.subtype)) {
                        alarm.localDate = System.currentTimeMillis();
                        analyticsRpc.alarm(alarm, callback);
                        if (!AlarmRateLimiter.isModuleRecorded(module)) {
                            AlarmRateLimiter.resetModule(module);
                            AlarmRateLimiter.recordModule(module);
                        }
                    }
                }
            }.start();
        }
    }

    public class ModuleType {

        public static final String MODULE_AUTH = "auth";

        public static final String MODULE_BASE = "base";

        public static final String MODULE_IM = "im";
    }

    public static AnalyticsService getInstance() {
        return InstanceHandler.sInstance;
    }

    /**
     * Holder class: the JVM creates sInstance when getInstance first touches this class, giving
     * one lazily built instance without explicit locking.
     */
    static class InstanceHandler {
        public static AnalyticsService sInstance = new AnalyticsService();

        private InstanceHandler() {
        }
    }

}
