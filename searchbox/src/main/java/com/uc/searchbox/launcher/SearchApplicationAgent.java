/*
 * Base launcher agent that holds the single static instance. preInit stores it, creates the device
 * info, app info and stats reporting on the application, then calls the onCreate hook that
 * subclasses override. postInit fetches the UpgradeManager instance.
 */
package com.uc.searchbox.launcher;

import android.app.Application;
import android.content.Context;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.uc.searchbox.baselib.utils.StatsReportHelper;
import com.uc.searchbox.upgrade.UpgradeManager;

public class SearchApplicationAgent extends LauncherApplicationAgent {
    /**
     * Null until preInit runs, so getAppContext throws NullPointerException if called earlier.
     */
    protected static SearchApplicationAgent appInstance;

    public static Context getAppContext() {
        return appInstance.getApplicationContext();
    }

    protected void onCreate() {
    }


    @Override
    public void postInit() {
        super.postInit();
        UpgradeManager.getInstance(this.getApplicationContext());
    }

    @Override
    public void preInit() {
        super.preInit();
        // Set first so that onCreate and the static helpers can reach the context.
        appInstance = this;
        final Application application = this.getApplicationContext();
        DeviceInfo.createInstance(application);
        AppInfo.createInstance(application);
        StatsReportHelper.init(application);
        this.onCreate();
    }
}
