/*
 * Vibrates the device for a given time. It fetches the vibrator service on first use and skips
 * devices that report no vibrator hardware.
 */
package com.cyrano.speech.recognition;

import android.content.Context;
import android.os.Vibrator;

public class VibrationHelper {
    private Vibrator vibrator;

    public void vibrate(Context context, long milliseconds) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * Cancels any running vibration and drops the service, so the next vibrate fetches it again.
     */
    public void release() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}
