/*
 * Writes performance records through one shared static logger, always at error level via
 * logFormatted. createFileLogger replaces that logger with a FileLogger whose roll listener clears
 * the hit counters and re-adds the latest summary and timing records to the new file. logLimited
 * and logLimitedByKey count calls per key in a concurrent map and stop writing after the tenth
 * call for a key. The fields lastTiming, lastSummary and lastTag are shared by all callers and
 * hold the values from the most recent calls.
 */
package com.selrovel.protocol.log;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一个打点的工具类，专门做打点用
 */
public class PerfLogger {

    /**
     * Used until createFileLogger replaces it.
     */
    static Logger logger = LogManager.getDefaultLogger();

    static String lastTiming = null;
    static String lastSummary = null;
    /**
     * The total from the last logSummary; it is part of every rate-limit key.
     */
    static String lastTag = null;

    //缓存个数
    static ConcurrentHashMap<String, AtomicInteger> hitCounts = new ConcurrentHashMap<String, AtomicInteger>();

    /**
     * 将目录设置给现在的logger
     *
     * @param dir 日志目录
     * @return 新建的文件logger
     */
    public static FileLogger createFileLogger(File dir) {
        // The roll listener reads the static logger field, so it acts on whichever logger is
        // current when the roll happens.
        logger = new FileLogger(dir, "", true, true, new FileLogger.RollListener() {
            @Override
            public void onRoll() {
                if (logger instanceof FileLogger) {
                    // Clearing on roll restarts the ten-record limit for each new file.
                    hitCounts.clear();
                    if (lastSummary != null) {
                        ((FileLogger) logger).prependWarning(lastSummary);
                    }
                    if (lastTiming != null) {
                        ((FileLogger) logger).prependWarning(lastTiming);
                    }
                }
            }
        }, 3);
        // The cast is valid because the field was just assigned a FileLogger.
        return (FileLogger) logger;
    }

    /**
     * 记录每种cost消息的打点
     */
    public static void logTiming(long id, String type, String costMs, String unit, String message) {
        String format = "";
        String data = String.format(format, id, type, unit, message, costMs);
        logFormatted(data);
        // Kept so the roll listener can replay it at the top of the next file.
        lastTiming = data;
    }

    /**
     * 一次服务的Summary信息，总共花费的时间和操作的比例。
     */
    public static void logSummary(String type, String total, String items) {
        String data = String.format("", type, total, items);
        logFormatted(data);
        lastSummary = data;
        // Changing lastTag starts fresh counters for the limited methods, because it is part of
        // their keys.
        lastTag = total;
    }


    /**
     * 记录详细日志
     */
    public static void logSample(long connecting, long writeCost, long readCost, boolean error, long timeoutMs, boolean fromPool) {
        // Booleans become flags: error gives 1, and fromPool gives 0 when pooled, 1 otherwise.
        logFormatted("", connecting, writeCost, readCost, error ? 1 : 0, timeoutMs, fromPool ? 0 : 1);
    }

    /**
     * 内部使用
     */
    private static void logFormatted(String s, Object... args) {
        // Every record goes out at error level, whatever its content.
        logger.error(String.format(s, args));
    }

    /**
     * 同一个key最多记录10次
     */
    public static void logLimited(String tag, long threadname, int index, int currentCount) {

        // Plain concatenation: tag "a", lastTag "5" and count 3 give "a53"; before any summary,
        // lastTag is null, so the key is "anull3".
        String tmpCountTag = tag + lastTag + currentCount;

        AtomicInteger hit = hitCounts.get(tmpCountTag);

        if (hit == null) {
            AtomicInteger tmp = new AtomicInteger(0);
            // If another thread inserted first, putIfAbsent returns its counter, so both threads
            // share one count.
            hit = hitCounts.putIfAbsent(tmpCountTag, tmp);
            if (hit == null) {
                hit = tmp;
            }
        }

        // The 11th and later calls for a key return without writing, and the counter keeps rising
        // until the next roll clears it.
        if (hit.incrementAndGet() > 10) {
            // 剔除超过10个的情况。
            return;
        }

        logFormatted("", tag, threadname, index, currentCount);
    }

    /**
     * 上传数据包
     *
     * @param id 唯一标志
     */
    public static void logTransfer(int id, long write, long frame, boolean complete) {
        // complete maps to 0 and incomplete to 1.
        logFormatted("", id, write, frame, complete ? 0 : 1);
    }

    /**
     * 下载数据包
     */
    public static void logDownloader(int id, long read, long frame, boolean complete) {
        logFormatted("", id, read, frame, complete ? 0 : 1);
    }


    /**
     * 发送接受的文本
     */
    public static void logPair(int send, int receive) {
        logFormatted("", send, receive);
    }

    /**
     * 记录完整的统计
     */
    public static void logCounts(long write, long read, boolean error) {
        // Here error maps to 0 and success to 1, the reverse of logSample.
        logFormatted("", write, read, error ? 0 : 1);
    }


    /**
     * 在之前的key上面加上限制
     */
    public static void logLimitedByKey(String expireThread, long timeout) {

        // The key is the thread string followed by lastTag, for example "t1" and "5" give "t15".
        String key = expireThread + lastTag;

        AtomicInteger hit = hitCounts.get(key);

        if (hit == null) {
            AtomicInteger tmp = new AtomicInteger(0);
            hit = hitCounts.putIfAbsent(key, tmp);
            if (hit == null) {
                hit = tmp;
            }
        }

        // Same cap as logLimited: at most ten records per key between clears.
        if (hit.incrementAndGet() > 10) {
            // 剔除超过10个的情况。
            return;
        }
        logFormatted("", expireThread, timeout);
    }
}
