/*
 * Repeats autofocus on one camera in the background. startFocusRetry queues a task owned by this
 * controller, and that task calls retryFocus again and again. cancelFocus sets the cancelled flag,
 * drops the owner's queued tasks and stops any focus in progress. The methods are synchronized, so
 * a retry cannot run in the middle of a cancellation.
 */
package com.uc.searchbox.camera;

import android.hardware.Camera;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class AutoFocusController implements Camera.AutoFocusCallback {

    private final Camera camera;
    boolean cancelled = false;

    AutoFocusController(Camera camera) {
        this.camera = camera;
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera camera) {
    }

    public synchronized void startFocusRetry() {
        ThreadPoolManager.getInstance().executeBkgForOwner(new AutoFocusRetryTask(this), this);
    }

    public synchronized void cancelFocus() {
        cancelled = true;
        ThreadPoolManager.getInstance().cancelOwnerTasks(this, true);
        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException re) {
            // Recover gracefully
            re.printStackTrace();
        }
    }

    final synchronized void retryFocus() {
        if (!cancelled) {
            try {
                camera.cancelAutoFocus();
                camera.autoFocus(this);
            } catch (RuntimeException re) {
                // Recover gracefully
                re.printStackTrace();
            }
        }
    }
}
