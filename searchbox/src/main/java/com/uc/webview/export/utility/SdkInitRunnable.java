/*
 * Runs the SDK setup steps in order: any core-library load parked on the task, SDK init, the
 * cookie sync manager, then the UC webkit with a hardware-acceleration choice. Task callbacks 2
 * and 3 are notified after webkit init and after the core type is stored, and their exceptions are
 * ignored. Any other error is stored in failure rather than thrown, and done is set either way, so
 * the work happens at most once.
 */
package com.uc.webview.export.utility;

import android.content.Context;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import com.uc.webview.export.internal.interfaces.UCMobileWebKit;
import com.uc.webview.export.internal.loader.CoreInitializer;
import com.uc.webview.export.internal.utility.Log;

// Initializes the SDK and the UC webkit, then notifies the setup callbacks.
final class SdkInitRunnable implements Runnable {

    final SetupTask setupTask;
    final Context context;
    public boolean done;
    public Throwable failure;

    SdkInitRunnable(SetupTask v, Context p) {
        setupTask = v;
        context = p;
        done = false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        boolean isnull;
        ValueCallback<SetupTask> sdkInitCallback = setupTask.callbacks[2];
        ValueCallback<SetupTask> sdkDoneCallback = setupTask.callbacks[3];
        try {
            // done is set in the finally block, so a second call returns without redoing any step,
            // even after a failure.
            if (done) return;
            // Runs the load that CoreLoadRunnable parked here, then clears the slot. If that load
            // throws, the rest of init is skipped and the error ends up in failure.
            if (null != setupTask.loadWebCoreLibsRunnable) {
                Log.d("SetupTask", "init: mLoadWebcoreLibsRun run on ui thread");
                setupTask.loadWebCoreLibsRunnable.run();
                setupTask.loadWebCoreLibsRunnable = null;
            }

            CoreInitializer.initSDK(context);
            Log.d("SetupTask", "init: initSDK finished.");

            CookieSyncManager.createInstance(context);

            {
                // -1 leaves hardware acceleration to the task setting and the device's support.
                if (com.uc.webview.export.internal.SdkGlobals.getHardwareAccelMode() == -1) {
                    // Both the flag and the sampler check must pass; a false from either turns
                    // acceleration off.
                    if (SetupTask.hardwareAccelEnabled && Utils.checkSupportSamplerExternalOES() ) {
                        isnull = true;
                    } else {
                        isnull = false;
                    }
                } else if (com.uc.webview.export.internal.SdkGlobals.getHardwareAccelMode() == 1) {
                    // Mode 1 forces acceleration on, and any other mode value forces it off.
                    isnull= true;
                } else {
                    isnull= false;
                }

                Log.d("SetupTask", "init: isUCMobileWebKitSupportHWAC="
                        + isnull);
            }
            UCMobileWebKit mobileWebKit = CoreInitializer
                    .initUCMobileWebKit(context, isnull, false);
            mobileWebKit.setLocationManagerUC(new ScrollToTabRunnable(setupTask,context));
            Log.d("SetupTask", "init: initUCMobileWebKit finished.");

            // This callback runs before the subprocess check, so it can fire even when setup is
            // refused just after.
            if (null != sdkInitCallback) {
                try {
                    sdkInitCallback.onReceiveValue(setupTask);
                } catch (Throwable err) {}
            }

            // In subprocess mode 2 without allowSwitchToUC, this throw is caught below and
            // recorded in failure, and the done callback is never called.
            if (com.uc.webview.export.internal.SdkGlobals.isLoadCoreImplInSubProcess() && !com.uc.webview.export.internal.SdkGlobals.allowSwitchToUC && com.uc.webview.export.internal.SdkGlobals.getWebViewProcessMode() == 2) {
                throw new RuntimeException("Init success but disallow switch to UC from android.");
            }
            // Flag 4 is set and the sdk_eci stat dropped only for subprocess mode 2; otherwise the
            // flag is cleared.
            if (com.uc.webview.export.internal.SdkGlobals.isLoadCoreImplInSubProcess() && com.uc.webview.export.internal.SdkGlobals.getWebViewProcessMode()== 2){
                com.uc.webview.export.internal.SdkGlobals.setFlag(4L);
                com.uc.webview.export.internal.SdkGlobals.stats.remove("sdk_eci");
            }
            else {
                com.uc.webview.export.internal.SdkGlobals.clearFlag(4L);
            }

            // The webkit and core type are published globally only after every check above has
            // passed.
            com.uc.webview.export.internal.SdkGlobals.ucMobileWebKit = mobileWebKit;
            com.uc.webview.export.internal.SdkGlobals.setCoreType(CoreInitializer.getCoreType());

            Log.d("SetupTask", "init: setCoreType=" + CoreInitializer.getCoreType());

            if (null != sdkDoneCallback) {
                try {
                    sdkDoneCallback.onReceiveValue(setupTask);
                } catch (Throwable err) {}
            }
        } catch (Throwable err) {
            // The error is kept rather than rethrown, so it shows up only through failure.
            failure = err;
        } finally {
            done = true;
        }
    }
}
