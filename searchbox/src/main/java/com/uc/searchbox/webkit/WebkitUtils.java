/*
 * Prepares and starts the UC web core. unzipCoreLibs extracts the bundled core archive into
 * files/UCWebCore whenever the stored core version is older than 2. initCore points UCCore at that
 * directory and starts it, and waitForInit blocks other threads until initCore has called start.
 * initCore and waitForInit share the initialized flag and LOCK. Whether the core itself became
 * ready is reported separately, through the CoreInitListener.
 */
package com.uc.searchbox.webkit;

import android.content.Context;
import android.os.Build;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.baselib.util2.ZipUtils;
import com.uc.webview.export.extension.UCCore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class WebkitUtils {
    /**
     * Becomes true once start has returned and is never reset; after that, initCore calls do
     * nothing.
     */
    private static boolean initialized = false;
    private static Object LOCK = new Object();

    /**
     * Version 2 is the one this code extracts. A stored version below it, including 0 when nothing
     * was stored, deletes the old extraction so that it is redone. Example: a first run reads 0,
     * deletes the absent directory, finds it missing, unzips and stores 2; later runs read 2 and
     * skip the unzip.
     */
    public static void unzipCoreLibs(Context context) {
        if(FileUtils.assetExists(context, "webview_core_libs.zip")) {
            Logger.d("WebkitUtils", "UC core has dynamically downloaded");
            File filesDir = context.getFilesDir();
            if(filesDir != null) {
                String coreExtractDir = filesDir.getAbsolutePath() + "/UCWebCore";
                int coreVersion = CoreVersionStore.getCoreVersion(context);
                if(2 > coreVersion) {
                    FileUtils.deleteFile(new File(coreExtractDir));
                }

                if(!FileUtils.exists(coreExtractDir)) {
                    Logger.d("WebkitUtils", "start unzip UC core");

                    try {
                        InputStream input = context.getAssets().open("webview_core_libs.zip");
                        if(ZipUtils.unzip(context, input, coreExtractDir)) {
                            CoreVersionStore.setCoreVersion(context, 2);
                        } else {
                            Logger.error("WebkitUtils", "unzip UC core failed");
                            // A failed unzip removes the partial directory and leaves the stored
                            // version unchanged, so the next call tries again.
                            FileUtils.deleteFile(new File(coreExtractDir));
                        }
                    } catch (IOException e) {
                        Logger.e("WebkitUtils", "unzip UC core failed: ", e);
                    }
                } else {
                    Logger.d("WebkitUtils", "UC core has been unzipped");
                }
            }
        } else {
            Logger.d("WebkitUtils", "UC core has not dynamically downloaded yet");
        }

    }

    public static void initCore(Context context, final CoreInitListener listener) {
        if(!initialized) {
            // The core is set up with the application context rather than the caller's context.
            Context ctx = context.getApplicationContext();
            if(AppState.isDebugEnabled()) {
                UCCore.setPrintLog(true);
            }

            File filesDir = ctx.getFilesDir();
            // Without a files directory there is no core path, so the listener receives onFailed
            // and initialized stays false.
            if(filesDir == null) {
                if(listener != null) {
                    listener.onFailed();
                }

            } else {
                String coreExtractDir = filesDir.getAbsolutePath() + "/UCWebCore";
                // AC is passed as true only on API level 11 and above.
                boolean needAsyncLoad = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
                UCCore.setup("CONTEXT", ctx).setup("MULTI_CORE_TYPE", "true").setup("loadPolicy", "SPECIFIED_ONLY").setup("dexFilePath", coreExtractDir).setup("AC", needAsyncLoad?"true":"false").onEvent("setup", new UCCore.EventCallback() {
                    public Object onEvent(Map args) {
                        return null;
                    }
                }).onEvent("load", new UCCore.EventCallback() {
                    public Object onEvent(Map args) {
                        return null;
                    }
                }).onEvent("init", new UCCore.EventCallback() {
                    public Object onEvent(Map args) {
                        return null;
                    }
                }).onEvent("switch", new UCCore.EventCallback() {
                    // Only the switch and exception events reach the listener, as onReady and
                    // onFailed; the setup, load and init events are ignored.
                    public Object onEvent(Map args) {
                        if(listener != null) {
                            listener.onReady();
                        }

                        return null;
                    }
                }).onEvent("exception", new UCCore.EventCallback() {
                    public Object onEvent(Map args) {
                        if(listener != null) {
                            listener.onFailed();
                        }

                        return null;
                    }
                }).start();
                // Set after start returns, regardless of which listener call comes later.
                // notifyAll wakes every thread blocked in waitForInit.
                synchronized(LOCK) {
                    Logger.d("WebkitUtils", "init UC core in background done");
                    initialized = true;
                    LOCK.notifyAll();
                }

            }
        }
    }

    /**
     * Blocks until initCore has passed its start call. The while loop re-checks the flag after
     * each wake, and an interrupt is only logged before waiting resumes, so this returns only once
     * initialized is true.
     */
    public static void waitForInit() {
        if(!initialized) {
            Logger.d("WebkitUtils", "init UC core in background not finished yet, so wait...");
            synchronized(LOCK) {
                while(!initialized) {
                    try {
                        LOCK.wait();
                    } catch (InterruptedException e) {
                        Logger.e("WebkitUtils", "wait lock failed: ", e);
                    }
                }
            }
        } else {
            Logger.d("WebkitUtils", "init UC core in background has finished");
        }

    }

    public static CommonWebView createWebView(Context context) {
        return new CommonWebView(context);
    }

    /**
     * Registers the context with UCCore on its own, separately from initCore.
     */
    public static void setupContext(Context context) {
        UCCore.setup("CONTEXT", context);
    }
}
