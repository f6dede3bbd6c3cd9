package com.cyrano.speech.log;

import android.util.Log;

/**
 * DEBUG also makes CrashHandler replace the default exception handler, which ends the process.
 */
public class SpeechDebugLog {
    public static final boolean DEBUG = false;
    private static final String TAG = "CyranoSpeech";

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void error(Throwable e, String format, Object... args) {
        Log.e(TAG, String.format(format, args), e);
    }
}
