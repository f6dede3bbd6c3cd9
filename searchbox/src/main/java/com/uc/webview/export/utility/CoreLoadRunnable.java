/*
 * Loads the web core library through SetupTask and uses three marker files in the core directory
 * to count loads that never reached their cleanup step. run checks the markers once. If the
 * markers call for it, run parks itself on setupTask.loadWebCoreLibsRunnable and returns, so that
 * a later call does the load. The library is loaded at most once per instance, and the outcome is
 * reported as stat 0 (direct load), 1 (load after deferral) or 2 (refused).
 */
package com.uc.webview.export.utility;

import android.content.Context;

import com.uc.webview.export.extension.BreakpadConfig;
import com.uc.webview.export.internal.interfaces.IWaStat$WaStat;
import com.uc.webview.export.internal.utility.Log;
import com.uc.webview.export.internal.utility.UCMPackageInfo;

import java.io.File;

// Loads the web core libraries, using marker files to detect a crashed earlier load.
final class CoreLoadRunnable implements Runnable {

    final SetupTask setupTask;
    final UCMPackageInfo packageInfo;
    final String name;
    final Context context;

    private final String coreDir;
    private final File loadingMarker, doneMarker, pendingMarker;
    private boolean started;
    private boolean checked;
    private boolean deferred;

    CoreLoadRunnable(SetupTask task, UCMPackageInfo ifo, String acl, Context context) {
        setupTask = task;
        packageInfo = ifo;
        name = acl;
        this.context = context;

        coreDir = packageInfo.coreImplModule.second;
        loadingMarker = new File(coreDir, "b36ce8d879e33bc88f717f74617ea05a");
        doneMarker = new File(coreDir, "bd89426940609c9ae14e5ae90827201b");
        pendingMarker = new File(coreDir, "51bfcd9dd2f1379936c4fbb3558a6e67");
        started = false;
        checked = false;
        deferred = false;
    }

    @Override
    public final void run() {
        // The loop body runs at most once per instance because checked is set straight away, so a
        // second call after deferral goes directly to the load.
        while(!checked) {
            boolean waiting = false;
            checked = true;

            if (doneMarker.exists()) {
                if (loadingMarker.exists() && pendingMarker.exists()) {
                    // All three markers exist: the earlier load on the main thread crashed.
                    IWaStat$WaStat.stat("sdk_stp_lll", 2);
                    throw new RuntimeException("Fallback because last loadWebCoreLibrary in main thread has crashed.");
                } else {
                    // With done present but not both of the other markers, every later load is
                    // deferred.
                    waiting = true;
                }
            } else if (loadingMarker.exists() && pendingMarker.exists()) {
                // Loading and pending without done mean two earlier loads stopped before cleanup,
                // so this load is deferred.
                waiting = true;
            }

            if (waiting) {
                deferred = true;
                // Hand this runnable to the task so that it is run on the ui thread.
                setupTask.loadWebCoreLibsRunnable = this;
                return;
            }
        }

        // started keeps the library from being loaded twice if run is called again.
        if (!started) {
            started = true;

            {
                // Create the next missing marker: loading, then pending, then done.
                try {
                    // Markers survive only when the process ends before the finally block.
                    // Example: an unfinished first load leaves loading, the next load creates
                    // pending, and the third load is deferred and creates done. If that load also
                    // never finishes, the fourth finds all three markers and throws. Creation
                    // errors are ignored.
                    if (!loadingMarker.exists()) {
                        loadingMarker.createNewFile();
                    } else if (!pendingMarker.exists()) {
                        pendingMarker.createNewFile();
                    } else if (!doneMarker.exists()) {
                        doneMarker.createNewFile();
                    }
                } catch (Throwable err) {}
            }

            Throwable failure = null;
            try {
                SetupTask.loadWebCoreLibrary((BreakpadConfig) SetupTask.params.get("BREAKPAD_CONFIG"), name, context);
            } catch (Throwable err) {
                failure = err;
            } finally {
                // Loading and pending are removed even on failure, so only unfinished loads leave
                // them behind; done is never removed here.
                try {
                    loadingMarker.delete();
                    if (pendingMarker.exists()) pendingMarker.delete();
                } catch (Throwable err) {}
            }

            if (deferred) {
                IWaStat$WaStat.stat("sdk_stp_lll", 1);
            } else {
                IWaStat$WaStat.stat("sdk_stp_lll", 0);
            }

            // Rethrow the load failure only after the stat has been recorded.
            if (null != failure) {
                throw new RuntimeException(failure);
            }

            Log.d("SetupTask", "load: loadWebCoreLibrary finished");
        }
    }

}
