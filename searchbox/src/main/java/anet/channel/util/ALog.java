package anet.channel.util;

import android.util.Log;

/**
 * Log of the network channel. Each message is followed by its key-value pairs; a Throwable among
 * them is logged with its stack trace. Nothing is written while printing is off.
 */
public class ALog {
    private static final String TAG = "awcn";
    private static boolean printLog = false;
    private static boolean useTlog = true;

    public enum Level {
        V, D, I, W, E
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    /** Whether the log goes to the TLog files instead of logcat. */
    public static void setUseTlog(boolean tlog) {
        useTlog = tlog;
    }

    public static boolean isPrintLog(Level level) {
        return printLog;
    }

    private static String text(String msg, String seq, Object... kvs) {
        StringBuilder builder = new StringBuilder();
        if (seq != null) {
            builder.append("[seq:").append(seq).append("]");
        }
        builder.append(msg);
        for (int i = 0; i + 1 < kvs.length; i += 2) {
            builder.append(' ').append(kvs[i]).append(':').append(kvs[i + 1]);
        }
        return builder.toString();
    }

    private static Throwable error(Object... kvs) {
        return kvs.length > 0 && kvs[kvs.length - 1] instanceof Throwable ? (Throwable) kvs[kvs.length - 1] : null;
    }

    public static void d(String msg, String seq, Object... kvs) {
        if (isPrintLog(Level.D)) {
            Log.d(TAG, text(msg, seq, kvs), error(kvs));
        }
    }

    public static void e(String msg, String seq, Object... kvs) {
        if (isPrintLog(Level.E)) {
            Log.e(TAG, text(msg, seq, kvs), error(kvs));
        }
    }
}
