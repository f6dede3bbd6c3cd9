/*
 * Runs a background loop that waits 3 seconds and then asks the controller to refocus, until the
 * cancelled flag turns true. An interrupt only cuts one wait short.
 */
package com.uc.searchbox.camera;

class AutoFocusRetryTask implements Runnable {
    final AutoFocusController focusController;

    AutoFocusRetryTask(AutoFocusController afc) {
        focusController = afc;
    }

    @Override
    public void run() {
        while (!focusController.cancelled) {
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException ignored) {
            }
            focusController.retryFocus();
        }
    }
}
