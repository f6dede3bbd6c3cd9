package com.selrovel.protocol.log;

import java.util.ArrayList;
import java.util.List;

/**
 * Business fault codes, kept until the next flush writes them to the file log.
 */
public final class BizLogger {
    private static final List<Integer> codes = new ArrayList<Integer>();

    private BizLogger() {
    }

    public static synchronized void logErrCode(int code) {
        codes.add(code);
    }

    public static void flush() {
        List<Integer> pending;
        synchronized (BizLogger.class) {
            if (codes.isEmpty()) {
                return;
            }
            pending = new ArrayList<Integer>(codes);
            codes.clear();
        }
        LogManager.getFileLogger().warn("[Biz] error codes " + pending);
    }
}
