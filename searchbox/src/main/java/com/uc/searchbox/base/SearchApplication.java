/*
 * Prepares process-wide services when the app starts, plus a second round of setup that needs an
 * Activity. onCreate stores this instance for getSearchApplication, then runs each initializer in
 * sequence on the main thread, AppState first. initUiInMainProcess is called separately once the
 * main screen exists.
 */
package com.uc.searchbox.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taobao.updatecenter.hotpatch.HotPatchManager;
import com.uc.searchbox.BuildConfig;
import com.uc.searchbox.MainActivity;
import com.uc.searchbox.activities.GuideActivity;
import com.uc.searchbox.activities.LauncherActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.prefs.AppPrefs;
import com.uc.searchbox.push.PushNotifier;
import com.uc.searchbox.skin.AlarmClockManager;
import com.uc.searchbox.skin.CategoryInfoLoader;
import com.uc.searchbox.skin.CityInfoLoader;
import com.uc.searchbox.skin.WebCoreLoader;
import com.uc.searchbox.theme.CrashHandler;
import com.uc.searchbox.update.NetworkTypeHolder;

import java.util.HashMap;

/**
 * The app's Application: sets up the process (app state, crash log, hot patch, image loader,
 * stats, web core, push, login and IM) and, from the main screen, the first-run guide and the
 * reminders.
 */
public class SearchApplication extends BaseApplication {

    /**
     * Null until onCreate runs; one instance per process.
     */
    private static SearchApplication searchApplication;

    public static SearchApplication getSearchApplication() {
        return searchApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        searchApplication = this;
        Context context = getApplicationContext();
        // Must precede the other steps: code such as CacheManager.getInstance takes its context
        // from AppState.getAppContext.
        AppState.init(context, MainActivity.class, LauncherActivity.class);
        AppState.setDebugEnabled(BuildConfig.DEBUG);
        // Release level: the production hosts.
        AppState.setLogLevel(2);
        CrashHandler.install(context);
        HotPatchManager.getInstance().init(this, AppVersion.getVersionName(context), new HashMap<String, String>())
                .checkAndApplyPatch();
        initImageLoader(context);
        StatsReportHelper.init(context, BuildConfig.DEBUG);
        AppMonitor.init(this);
        AppMonitor.enableLog(BuildConfig.DEBUG);
        // The network type is read once here at startup; nothing in this class updates it later.
        NetworkTypeHolder.getInstance().setNetType(NetworkUtil.getNetworkType(context));
        WebCoreLoader.getInstance().init();
        PushNotifier.init(context);
        LifeServiceApp.preload(context);
    }

    private static void initImageLoader(Context context) {
        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), each image is kept in memory
        // at one size only, and disk cache files are named by the MD5 of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .build();
        // ImageLoader is a singleton; this must run before any display call uses it.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Runs when the main screen is created.
     */
    public void initUiInMainProcess(Activity activity) {
        // AppPrefs here is com.uc.searchbox.prefs.AppPrefs, not the baselib.config class. The
        // guide opens on top of the main screen, and the remaining steps still run in the same
        // call.
        if (!AppPrefs.isAppGuideLaunched(activity)) {
            activity.startActivity(new Intent(activity, GuideActivity.class));
        }
        AlarmClockManager.scheduleRegularAlarms(activity, null);
        CityInfoLoader.init(activity);
        CategoryInfoLoader.init(activity);
    }
}
