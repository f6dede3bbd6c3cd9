/*
 * Holds the shared state of an update check: it builds the version-check request from device and
 * app info, converts an UpdateInfo into a ClientUpdateCheckRes, and keeps the latest result and a
 * launcher activity in static fields. Threads coordinate through updateLock: waitUpdateDialog
 * blocks until updateNotify calls notifyAll. There is no flag behind the wait, so a notify sent
 * before a thread starts waiting does not wake that thread. initMainActivity polls for the top
 * activity and keeps it only when its simple class name is TabLauncher.
 */
package com.alipay.android.phone.mobilecommon.update;

import android.app.Activity;

import com.alipay.android.phone.mobilecommon.update.service.UpdateInfo;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobileapp.common.service.facade.version.model.ClientUpdateCheckRes;
import com.alipay.mobileapp.common.service.facade.version.model.ClientVersionServiceReq;

import java.lang.ref.WeakReference;

public class UpdateUtils {
    /**
     * Monitor object only: waitUpdateDialog waits on it and updateNotify wakes every waiter; it
     * guards no fields.
     */
    private static Object updateLock = new Object();
    private static Activity mainActivity;
    private static ClientUpdateCheckRes updateRes;
    
    /**
     * 构建ClientVersionServiceReq对象
     */
    public static final ClientVersionServiceReq buildClientVersionServiceReq() {
        ClientVersionServiceReq clientVersionServiceReq = new ClientVersionServiceReq();
        clientVersionServiceReq.setClientId(DeviceInfo.getInstance()
                .getClientId());
        clientVersionServiceReq.setOsVersion(DeviceInfo.getInstance()
                .getOsVersion());
        clientVersionServiceReq.setProductId(AppInfo.getInstance()
                .getProductID());
        clientVersionServiceReq.setProductVersion(AppInfo.getInstance().getmProductVersion());
        return clientVersionServiceReq;
    }

    public static ClientUpdateCheckRes convert(UpdateInfo updateInfo) {
        // Null input yields null; otherwise only the five listed fields are copied into a fresh
        // result.
        ClientUpdateCheckRes updateRes = null;
        if (updateInfo != null) {
            updateRes = new ClientUpdateCheckRes();
            updateRes.setDownloadURL(updateInfo.getDownloadURL());
            updateRes.setGuideMemo(updateInfo.getGuideMemo());
            updateRes.setMemo(updateInfo.getMemo());            
            updateRes.setNewestVersion(updateInfo.getNewestVersion());
            updateRes.setResultStatus(updateInfo.getResultStatus());
        }
        return updateRes;
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }
    
    public static ClientUpdateCheckRes getUpdateRes() {
        return updateRes;
    }

    public static void initMainActivity() {
        // Once set, mainActivity is never replaced; if no TabLauncher is found it stays null, so a
        // later call polls again.
        if (mainActivity == null) {
            Activity activity = waitForSdkActivity();
            // Any other top activity, for example a sub-page, is ignored rather than stored.
            if (activity != null && activity.getClass().getSimpleName().equals("TabLauncher")) {
                mainActivity = activity;
            }
        }
    }

    public static void setUpdateRes(ClientUpdateCheckRes updateRes) {
        UpdateUtils.updateRes = updateRes;
    }

    public static void updateNotify() {
        synchronized (updateLock) {
            updateLock.notifyAll();
        }
    }
    
    public static Activity waitForSdkActivity() {
        return waitForSdkActivity(15);
    }

    // Polls every 500 ms until a top activity is available or maxListenTime seconds have passed
    public static Activity waitForSdkActivity(int maxListenTime) {
        long startTime = System.currentTimeMillis();
        WeakReference<Activity> activityWeakRef = 
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();
        Activity activity = null;
        if (activityWeakRef != null) {
            activity = activityWeakRef.get();
        }
        // With the default of 15 seconds, the loop ends once elapsed time passes 15000 ms, so
        // about 30 sleeps of 500 ms block the calling thread at most.
        while ((activityWeakRef == null || activity == null)
               && ((System.currentTimeMillis() - startTime) <= maxListenTime*1000)) {
            // An interrupt is swallowed and polling continues, so only an activity or the timeout
            // ends the loop.
            try {
                Thread.sleep(500); // wait
            } catch (InterruptedException e) {
            }
            activityWeakRef = 
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();
            if (activityWeakRef != null) {
                activity = activityWeakRef.get();
            }
        }

        return activity;
    }
    
    public static void waitUpdateDialog() {
        synchronized (updateLock) {
            try {
                // Waits with no timeout until updateNotify runs; an interrupt also ends the wait
                // silently.
                updateLock.wait();
            } catch (InterruptedException e) {
            }
        }
    }
    
}
