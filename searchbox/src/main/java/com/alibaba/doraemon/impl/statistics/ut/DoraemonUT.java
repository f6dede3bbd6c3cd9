/*
 * Forwards the app's analytics calls to the TBS and AppMonitor SDKs through static methods, and
 * configures them along with a crash reporter during init. The static block sets sHasUTPkg once,
 * when the class loads, by looking up both SDK classes. Most public methods start with the same
 * guard: without the SDKs, a caller whose context package is DD_PACKAGE gets a RuntimeException,
 * and any other caller gets a warning and a no-op. That guard and the crash reporter setup read
 * sContext, which only setContext assigns. The user id stored by setCurrentUserId is added to the
 * properties of page enter and leave events.
 */
package com.alibaba.doraemon.impl.statistics.ut;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wukong.auth.CrashReporter;
import com.alibaba.wukong.auth.CrashReporterConfig;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.Properties;

public class DoraemonUT {
    private static final String TAG = "DoraemonUT";

    /**
     * Compared with the context's package name to decide between throwing and warning when the SDK
     * classes are absent.
     */
    public static final String DD_PACKAGE = "com.alibaba.android.rimet";

    /**
     * Stays null until setContext runs. A guarded call made without the SDKs, or a non-debug init,
     * dereferences it, so it must be set before either.
     */
    private static Context sContext;

    /**
     * Stores whatever it is given without a check, and each later call reads the latest value.
     */
    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * Public and non-final, so it can be changed after the static block sets it. The static block
     * leaves it true only when both class lookups succeed.
     */
    public static boolean sHasUTPkg = false;
    /**
     * Null until setCurrentUserId is called. While it is null or empty, enterPage and leavePage
     * forward their properties unchanged.
     */
    private static String sCurrentUserId = null;

    static {
        try {
            String tbsClsName = "com.taobao.statistic.TBS";
            String appMonitorClsName = "com.alibaba.mtl.appmonitor.AppMonitor";

            // Class.forName reports a missing class by throwing ClassNotFoundException rather than
            // returning null. So the catch below is what leaves the flag false, and the null check
            // passes whenever it is reached.
            Class<?> clsA = Class.forName(tbsClsName);
            Class<?> clsB = Class.forName(appMonitorClsName);

            if (clsA != null && clsB != null) {
                sHasUTPkg = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            sHasUTPkg = false;
        }
    }

    /**
     * Unlike the page and click calls, exceptions from TBS here and in customEventEnd reach the
     * caller.
     */
    public static void customEventBegin(String aEventName, Properties properties) {
        if (!sHasUTPkg) {
            // Inside DD_PACKAGE a missing UT module is a hard failure. Any other package gets a
            // warning, and the call does nothing. sContext must already be set through setContext
            // for this check to run.
            if (DD_PACKAGE.equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w(TAG, "please add UT module");
                return;
            }
        }
        TBS.Ext.commitEventBegin(aEventName, properties);
    }

    public static void customEventEnd(String aEventName, Properties properties) {
        if (!sHasUTPkg) {
            if (DD_PACKAGE.equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w(TAG, "please add UT module");
                return;
            }
        }
        TBS.Ext.commitEventEnd(aEventName, properties);
    }

    /**
     * Sends the click with control type CT.Button. Any Throwable from TBS is printed and dropped,
     * so past the guard a reporting failure does not reach the caller.
     */
    public static void ctrlClicked(String controlName, String... args) {
        if (!sHasUTPkg) {
            if (DD_PACKAGE.equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w(TAG, "please add UT module");
                return;
            }
        }
        try {
            TBS.Adv.ctrlClicked(CT.Button, controlName, args);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the selection through the page API with the same button control type, passing the
     * index unchanged, and swallows any Throwable the same way.
     */
    public static void itemClicked(String controlName, int index) {
        if (!sHasUTPkg) {
            if (DD_PACKAGE.equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w(TAG, "please add UT module");
                return;
            }
        }
        try {
            TBS.Page.itemSelected(CT.Button, controlName, index);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the static field, so the assignment needs the class qualifier. The new
     * id applies from the next enterPage or leavePage call.
     */
    public static void setCurrentUserId(String sCurrentUserId) {
        DoraemonUT.sCurrentUserId = sCurrentUserId;
    }

    /**
     * Returns the stored value as is, so it can be null or empty.
     */
    public static String getCurrentUserId() {
        return sCurrentUserId;
    }

    /**
     * Passes null properties, so only the user id is sent, if one is set.
     */
    public static void enterPage(String pageName) {
        enterPage(pageName, null);
    }

    public static void enterPage(String pageName, String properties) {
        if (!sHasUTPkg) {
            if (DD_PACKAGE.equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w(TAG, "please add UT module");
                return;
            }
        }
        try {
            // A non-empty user id is put first. For example, id "42" with properties "a=1" gives
            // "userId=42,a=1", and id "42" with no properties gives "userId=42". With no user id,
            // properties pass through as given, possibly null.
            if (TextUtils.isEmpty(sCurrentUserId)) {
                TBS.Adv.enter(pageName, properties);
            } else {
                String userProperties = "userId=" + sCurrentUserId;
                if (!TextUtils.isEmpty(properties)) {
                    userProperties = userProperties + "," + properties;
                }
                TBS.Adv.enter(pageName, userProperties);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes null properties, so TBS gets just the user id, or null when no id is set.
     */
    public static void leavePage(String pageName) {
        leavePage(pageName, null);
    }

    /**
     * Builds the properties string the same way as enterPage, so both events for a page carry the
     * same user prefix.
     */
    public static void leavePage(String pageName, String properties) {
        if (!sHasUTPkg) {
            if (DD_PACKAGE.equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w(TAG, "please add UT module");
                return;
            }
        }
        try {
            if (TextUtils.isEmpty(sCurrentUserId)) {
                TBS.Adv.leave(pageName, properties);
            } else {
                String userProperties = "userId=" + sCurrentUserId;
                if (!TextUtils.isEmpty(properties)) {
                    userProperties = userProperties + "," + properties;
                }
                TBS.Adv.leave(pageName, userProperties);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    /**
     * Has no try block, unlike the page methods, so exceptions from TBS.Ext.commitEvent reach the
     * caller.
     */
    public static void commitEvent(int aEventId, Object aArg1, Object aArg2) {
        if (!sHasUTPkg) {
            if (DD_PACKAGE.equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w(TAG, "please add UT module");
                return;
            }
        }
        TBS.Ext.commitEvent(aEventId, aArg1, aArg2);
    }

    /**
     * uninitialize UT statistics
     */
    public static void uninit() {
        if (!sHasUTPkg) {
            if (DD_PACKAGE.equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w(TAG, "please add UT module");
                return;
            }
        }
        // A Throwable from TBS.uninit is printed and not rethrown, so the method returns normally
        // either way.
        try {
            TBS.uninit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * trigger userAccountUpdateEvent
     */
    public static void updateUserAccount(String aUserNick) {
        if (!sHasUTPkg) {
            if (DD_PACKAGE.equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w(TAG, "please add UT module");
                return;
            }
        }
        // An empty or null nick is skipped without calling TBS. userRegister treats an empty
        // userId the same way.
        if (!TextUtils.isEmpty(aUserNick)) {
            TBS.updateUserAccount(aUserNick);
        }
    }

    /**
     * 初始化数据统计模块
     * 
     * @param channelId
     *            渠道id
     * @param appKey
     *            TOP appKey
     * @param strOperator
     *            操作员
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void init(Application application, String channelId, int runningMode, String appKey,
            final String strOperator) {

        if (!sHasUTPkg) {
            // Uses the Application passed in rather than sContext, so this check does not depend
            // on setContext.
            if (DD_PACKAGE.equals(application.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w(TAG, "please add UT module");
                return;
            }
        }

        try {
            // StrictMode follows the global running mode, while the TBS and AppMonitor settings
            // below follow the runningMode argument, and the two can differ. The VM policy is
            // cleared while the SDKs start, and the finally block puts leak detection back even if
            // setup throws.
            if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            }
            TBS.setEnvironment(application);

            TBS.CrashHandler.disableEffect();
            TBS.CrashHandler.setSubmitToSystemFlag(); // 把日志写到系统日志中
            // TBS debug output follows the runningMode argument, not the global mode that the
            // StrictMode handling checks.
            if (runningMode == Doraemon.MODE_DEBUG) {
                TBS.turnDebug();
            }
            TBS.CrashHandler.turnOff();
            TBS.setChannel(channelId);
            TBS.setKey(appKey, "123456");
            TBS.turnOnSecuritySDKSupport();
            TBS.init();

            // The crash reporter is only enabled outside debug mode.
            if (runningMode != Doraemon.MODE_DEBUG) {
                initMotuCrashReporter(runningMode, appKey, channelId);
            }

            AppMonitor.init(application);
            AppMonitor.setSampling(10000);
            AppMonitor.setStatisticsInterval(MOTU_FG_INTERVAL);
            AppMonitor.setRequestAuthInfo(true, appKey, null);
            AppMonitor.setChannel(channelId);
            // Logging is disabled only for MODE_RELEASE, so gray and debug modes both keep it on.
            if (runningMode == Doraemon.MODE_RELEASE) {
                AppMonitor.enableLog(false);
            } else {
                AppMonitor.enableLog(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
                // Each branch adds only the detectors its API level supports: closable objects
                // from Honeycomb, registration objects from Jelly Bean.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().build());
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                            .detectLeakedClosableObjects().penaltyLog().build());
                } else {
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                            .detectLeakedClosableObjects().detectLeakedRegistrationObjects().penaltyLog().build());
                }
            }
        }
    }

    /**
     * Like updateUserAccount, the TBS call is not wrapped, so its exceptions reach the caller.
     */
    public static void userRegister(String userId) {
        if (!sHasUTPkg) {
            if (DD_PACKAGE.equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w(TAG, "please add UT module");
                return;
            }
        }
        if (!TextUtils.isEmpty(userId)) {
            TBS.userRegister(userId);
        }
    }

    /**
     * Unlike commitEvent, failures from the upload call are caught and only printed.
     */
    public static void forceUpload() {
        if (!sHasUTPkg) {
            if (DD_PACKAGE.equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w(TAG, "please add UT module");
                return;
            }
        }
        try {
            TBS.Adv.forceUpload();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to AppMonitor.setStatisticsInterval during init. It is non-final, so only its value
     * at init time takes effect.
     */
    private static int MOTU_FG_INTERVAL = 600;

    /**
     * Reads sContext both here and in getVersionName, so setContext must run before a non-debug
     * init. init itself only gets the Application.
     */
    public static void initMotuCrashReporter(int runningMode, String appkey, String channelId) {
        // Each call builds a new config and sets every flag before handing it to
        // CrashReporter.enable.
        CrashReporterConfig config = new CrashReporterConfig();
        config.setEnableCatchException(true);// 开启catch 异常上传
        config.setEnableDumpSysLog(true);
        config.setEnableDumpEventsLog(true);
        config.setEnableDumpRadioLog(true);

        // When this runs from init the mode is never MODE_DEBUG, so debug is set to false on that
        // path, and only a direct caller can turn it on.
        config.setEnableDebug(runningMode == Doraemon.MODE_DEBUG);
        config.setEnableDumpAllThread(true);
        config.setEnableUploadDegrade(true);// 上传时候降级
        // The version name is read at this point, so getVersionName also needs sContext to be set.
        CrashReporter.getInstance().enable(sContext, appkey, getVersionName(), channelId, "", config);
        CrashReporter.getInstance().setUserNick(""); // 设置nickName
    }

    private static String getVersionName() {
        // Returned if the package cannot be found. It is also replaced by whatever versionName the
        // package reports.
        String versionName = "1.0.0";
        try {
            // Looks up the app's own package with no extra flags, since only versionName is read.
            PackageInfo pInfo = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Passes the page name, event id, three arguments and the extra strings to TBS.Ext.commitEvent
     * without catching, so its exceptions reach the caller.
     */
    public static void commitPerfEvent(String aPageName, int aEventId, Object aArg1, Object aArg2, Object aArg3,
            String...aArgs) {
        if (!sHasUTPkg) {
            if (DD_PACKAGE.equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w(TAG, "please add UT module");
                return;
            }
        }
        TBS.Ext.commitEvent(aPageName, aEventId, aArg1, aArg2, aArg3, aArgs);
    }

    /**
     * Checks the guard before delegating, so without the SDKs the warning or exception comes from
     * this method, not the overload.
     */
    public static void commitPerfEvent(String aPageName, int aEventId, Object aArg1, Object aArg2, Object aArg3) {
        if (!sHasUTPkg) {
            if (DD_PACKAGE.equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w(TAG, "please add UT module");
                return;
            }
        }
       // Passes an empty varargs array to the overload above, so the guard runs a second time.
       commitPerfEvent(aPageName, aEventId, aArg1, aArg2, aArg3,new String[0]);
    }

}
