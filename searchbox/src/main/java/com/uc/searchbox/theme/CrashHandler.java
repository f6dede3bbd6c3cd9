/*
 * Installs itself as the process-wide handler for uncaught exceptions. On each crash it reports
 * the throwable through StatsReportHelper, appends a dated stack trace plus app and device details
 * to crash.txt in the log directory, and then hands the crash to the handler that was the default
 * before. The constructor captures that earlier handler in a static field, and install must run
 * before any crash it is meant to record. writeCrashLog builds each record from stackTraceToString
 * and collectDeviceInfo. When debug mode is on and the deepest cause is an OutOfMemoryError, it
 * also dumps the heap to crash.hprof.
 */
package com.uc.searchbox.theme;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.DateUtils;
import com.uc.searchbox.baselib.util2.StorageSpace;
import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.baselib.util2.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 崩溃日志处理
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * The handler that was installed before this one. It is captured only while null, so a second
     * install keeps the first one rather than pointing at an earlier CrashHandler.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * The application context obtained from the one passed in; it outlives any single Activity,
     * while the installed handler lives for the whole process.
     */
    private Context mAppContext;

    private CrashHandler(Context context) {
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        mAppContext = context.getApplicationContext();
    }

    /**
     * Calling it again replaces the installed CrashHandler with a new one, and the earlier handler
     * stays as captured in defaultHandler.
     */
    public static void install(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashHandler(context));
    }

    @Override
    public void uncaughtException(Thread thread,
            Throwable ex) {
        // A null throwable is ignored entirely, including the hand-off to the earlier handler.
        if (ex != null) {
            StatsReportHelper.reportError(mAppContext, ex);
            // Failures while writing the log are caught here so they cannot stop the crash from
            // reaching the earlier handler below.
            try {
                writeCrashLog(ex);
            } catch (Throwable e) {
                Logger.w("MyCrashHandler", "failed to process crash",
                        e);
            }
            // Passing the crash on lets the earlier handler do its own processing; with none
            // captured, this method simply returns after logging.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    /**
     * Renders the full trace, including the cause chain that printStackTrace prints, into an
     * in-memory string; an exception while printing keeps whatever was written so far.
     */
    private String stackTraceToString(Throwable ex) {
        StringWriter writer = new StringWriter();

        PrintWriter pw = null;
        try {
            pw = new PrintWriter(writer);
            ex.printStackTrace(pw);
        } catch (Exception e) {
            // ignore
        } finally {
            FileUtils.close(pw);
        }

        return writer.toString();
    }

    private void writeCrashLog(Throwable ex) {
        // When this check fails the method returns before the heap dump as well, so neither crash
        // file is written.
        if (!StorageSpace.isExternalStorageMounted()) {
            return;
        }

        File crashLogs = FileUtils.getFile(
                StoragePaths.logDir, "crash.txt");
        FileOutputStream out = null;
        try {
            // 日志超过50KB时覆盖重写
            if (crashLogs.length() > 50 * 1024) {
                out = new FileOutputStream(crashLogs, false);
            } else {
                out = new FileOutputStream(crashLogs, true);
            }
            // Record layout: a timestamp line, the stack trace, a blank line, then one key = value
            // line per collected field.
            StringBuilder buffer = new StringBuilder();
            buffer.append(DateUtils.getChineseDateTimeFormat().format(new Date()));
            buffer.append("\n");
            buffer.append(stackTraceToString(ex));
            buffer.append("\n\n");

            HashMap<String, String> info = collectDeviceInfo(mAppContext);
            // Entries come out in HashMap iteration order, which is not the order they were put
            // in.
            for (Map.Entry<String, String> entry : info.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                buffer.append(key).append(" = ").append(value).append("\n");
            }

            // Encoded as UTF-8 explicitly so the file content does not depend on the platform
            // default charset.
            out.write(buffer.toString().getBytes("UTF-8"));
            out.flush();
            out.close();
        } catch (Exception e) {
            Logger.w("MyCrashHandler", "cannot dump crash logs: " + e);
        } finally {
            FileUtils.close(out);
        }

        // The root cause is checked so that an OutOfMemoryError wrapped inside another exception
        // still triggers the dump.
        if (AppState.isDebugEnabled() && getRootCause(
                ex) instanceof OutOfMemoryError) {
            File hprof = FileUtils.getFile(StoragePaths.logDir, "crash.hprof");
            try {
                Debug.dumpHprofData(hprof.getAbsolutePath());
            } catch (Exception e) {
                Logger.w("MyCrashHandler", "Failed to dump HPROF: " + e);
            }
        }
    }

    /**
     * Follows getCause until it returns null and returns the last throwable. For a
     * RuntimeException caused by an OutOfMemoryError this returns the OutOfMemoryError, and a
     * throwable with no cause is returned itself.
     */
    private Throwable getRootCause(Throwable t) {
        Throwable parent = t;
        Throwable child = parent.getCause();
        while(child != null) {
            parent = child;
            child = parent.getCause();
        }
        return parent;
    }

    /**
     * Gathers version, build and memory figures as strings. All puts share one try block, so if
     * getPackageInfo fails the map comes back empty, and a failure midway keeps only the fields
     * already added.
     */
    private HashMap<String, String> collectDeviceInfo(Context ctx) {
        HashMap<String, String> infos = new HashMap<String, String>();

        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            infos.put("VERSION_NAME", pi.versionName);
            infos.put("VERSION_CODE", "" + pi.versionCode);

            // The empty-string prefix turns each value into text, and a null field becomes "null".
            infos.put("MODEL", "" + android.os.Build.MODEL);
            infos.put("SDK_INT", "" + android.os.Build.VERSION.SDK_INT);
            infos.put("PRODUCT", "" + android.os.Build.PRODUCT);
            infos.put("VENDOR: ", "" + android.os.Build.MANUFACTURER);
            infos.put("CPU ABI: ", "" + android.os.Build.CPU_ABI);
            infos.put("OS Version: ", "" + android.os.Build.VERSION.RELEASE);
            // These native heap figures are in bytes, while the MemoryInfo values below are in
            // kilobytes.
            infos.put("Debug.NativeHeapAllocated: ", ""
                    + Debug.getNativeHeapAllocatedSize());
            infos.put("Debug.NativeHeapFree: ", ""
                    + Debug.getNativeHeapFreeSize());
            infos.put("Debug.NativeHeapSize: ", "" + Debug.getNativeHeapSize());

            android.os.Debug.MemoryInfo mi = new android.os.Debug.MemoryInfo();
            android.os.Debug.getMemoryInfo(mi);
            infos.put("Debug.MemInfo.dalvikPss: ", "" + mi.dalvikPss);
            infos.put("Debug.MemInfo.dalvikPrivateDirty: ", ""
                    + mi.dalvikPrivateDirty);
            infos.put("Debug.MemInfo.dalvikSharedDirty: ", ""
                    + mi.dalvikSharedDirty);
            infos.put("Debug.MemInfo.nativePss: ", "" + mi.nativePss);
            infos.put("Debug.MemInfo.nativePrivateDirty: ", ""
                    + mi.nativePrivateDirty);
            infos.put("Debug.MemInfo.nativeSharedDirty: ", ""
                    + mi.nativeSharedDirty);
            infos.put("Debug.MemInfo.otherPss: ", "" + mi.otherPss);
            infos.put("Debug.MemInfo.otherPrivateDirty: ", ""
                    + mi.otherPrivateDirty);
            infos.put("Debug.MemInfo.otherSharedDirty: ", ""
                    + mi.otherSharedDirty);

            infos.put("Debug.MemInfo.totalPss: ", "" + mi.getTotalPss());
            infos.put("Debug.MemInfo.totalPrivateDirty: ", ""
                    + mi.getTotalPrivateDirty());
            infos.put("Debug.MemInfo.totalSharedDirty: ", ""
                    + mi.getTotalSharedDirty());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;
    }

}
