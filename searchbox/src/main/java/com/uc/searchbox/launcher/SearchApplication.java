/*
 * Process-wide startup for the launcher, run when the agent's preInit calls onCreate. It sets up
 * helpers, creates a handler on the main looper, and in the main process fills LibConfigs and
 * schedules MainProcessInitTask at 100 ms. Every process schedules DelayedInitTask at 50 ms, so on
 * the shared handler it runs first. The static helpers set up the image loader, the download
 * queue, the search entrance and a network receiver, and start the startup task until it is
 * recorded as done.
 */
package com.uc.searchbox.launcher;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.uc.searchbox.baselib.utils.CommonHandler;
import com.uc.searchbox.baselib.utils.LibConfigs;
import com.uc.searchbox.baselib.utils.OsUtils;
import com.uc.searchbox.baselib.utils.ViewUtils;
import com.uc.searchbox.launcher.data.LauncherCache;
import com.uc.searchbox.launcher.engine.task.SearchEntryTask;
import com.uc.searchbox.launcher.engine.task.StartupTask;
import com.uc.searchbox.launcher.main.MainActivity;
import com.uc.searchbox.launcher.receivers.NetworkChangeReceiver;
import com.uc.searchbox.launcher.utils.AppInitHelper;
import com.uc.searchbox.launcher.utils.EntranceHelper;
import com.uc.searchbox.search.download.lib.IDownloadManager;

public class SearchApplication extends SearchApplicationAgent implements CommonHandler.MessageHandler {
    /**
     * Main-looper handler created in onCreate with this object as its message handler; it is null
     * before onCreate.
     */
    private CommonHandler commonHandler;

    /**
     * Starts a StartupTask only while LauncherCache reports the init task as not done; it needs
     * appInstance to be set.
     */
    static void startInitTaskIfNeeded() {
        if (!LauncherCache.isInitTaskDone(getAppContext())) {
            new StartupTask().execute(null);
        }
    }

    /**
     * Each call registers a new receiver instance for connectivity broadcasts on the given
     * context.
     */
    static void registerNetworkReceiver(Context context) {
        context.registerReceiver(new NetworkChangeReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Casts the shared instance, which is null before preInit.
     */
    public static SearchApplication getApplication() {
        return (SearchApplication) appInstance;
    }


    public static void initDownloadManage(Context context) {
        final IDownloadManager service = IDownloadManager.stub.asInterfase(IDownloadManager.DownloadServiceType.SERVICE_SYSTEM, context);
        service.initQueue();
    }

    /**
     * Thread priority is NORM_PRIORITY - 2, which is 3. The memory cache keeps one size per image,
     * disk files are named by MD5, and display options default to the launcher icon. This must run
     * before ImageLoader is used.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(ViewUtils.createDisplayImageOptions(R.drawable.ic_launcher))
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static void initSearchEntrance(Context context) {
        EntranceHelper.initEntrance(context, EntranceHelper.SEARCH_ENTRANCE, EntranceHelper.SEARCH_ENTRANCE_DEFAULT);
        // load search entry
        long lastEntryTime = LauncherCache.getSearchEntryTime(context);
        // 86400000 ms is 24 hours. A stored time 25 hours old gives 90000000, which is above the
        // limit, so the entry is fetched again; a time 2 hours old is skipped.
        if (System.currentTimeMillis() - lastEntryTime > 86400000) {
            final SearchEntryTask task = new SearchEntryTask(new SearchEntryListener(context));
            task.setCacheKey("cache_search_entry");
            task.execute(context);
        }
    }

    public Handler getHandler() {
        return this.commonHandler;
    }

    /**
     * Messages sent through getHandler are received and ignored.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final Application context = getApplicationContext();
        AppInitHelper.init(context);
        this.commonHandler = new CommonHandler(Looper.getMainLooper(), this);
        // A null process name counts as the main process; other processes skip LibConfigs and the
        // main-process init.
        String processName = OsUtils.getProcessName(context, android.os.Process.myPid());
        if (processName == null || processName.equals(this.getPackageName())) {
            LibConfigs.DEBUG_LOG = false;
            LibConfigs.ONLINE_SERVER = 2;
            LibConfigs.APP_CONTEXT = context;
            LibConfigs.HOME_ACTIVITY_CLASS = MainActivity.class;
            // Both tasks are posted rather than run, so they start after onCreate returns;
            // DelayedInitTask at 50 ms comes before this one at 100 ms.
            commonHandler.postDelayed(new MainProcessInitTask(this, context), 100L);
        }
        commonHandler.postDelayed(new DelayedInitTask(this), 50L);
    }
}
