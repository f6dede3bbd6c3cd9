/*
 * Implements the Trace API: an instance binds to a trace id, writes timestamped,
 * separator-delimited lines through a per-category FileLogger, and mirrors them into an in-memory
 * buffer keyed by trace id. startTrace must come first: it picks the logger, takes an execution
 * reference on the id and makes it the thread's id; endTrace releases that reference. The buffer
 * is shared by every instance using the same id, and on error the buffered history is written at
 * level 1 and the buffer emptied. Reference counts, with the listener added in init, decide when a
 * trace's buffer is discarded, and TraceRefChecker catches instances collected without endTrace.
 */
package com.alibaba.doraemon.impl.trace;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.doraemon.utils.CommonUtils;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class TraceImpl implements Trace {

    private static final String TAG = "Trace";

    private static final int CACHE_LOG_NUM = 30;

    /**
     * Field separator, the character with code 1, written between every field of a log line.
     */
    public static final char LOG_ITEM_SEPARATOR = 1;

    /**
     * Insertion order of cached ids. Together with sLogCache it forms a cache of at most
     * CACHE_LOG_NUM traces that evicts the earliest inserted id first; both structures are guarded
     * by synchronizing on sLogCache.
     */
    public static final ArrayList<String> sLogIdList = new ArrayList<String>(CACHE_LOG_NUM);
    public static final HashMap<String, LogCache> sLogCache = new HashMap<String, LogCache>(CACHE_LOG_NUM);

    private FileLogger mFileLogger = null;
    private String mCategory = null;
    private String mTraceId;
    private TraceIdReference mTraceIdRef;
    private LogCache mLogCache;

    private static final String WRITE_TO_FILE_LOG_I = "I";
    private static final String WRITE_TO_FILE_LOG_B = "B";
    private static final String WRITE_TO_FILE_LOG_E = "E";
    private static final String WRITE_TO_FILE_LOG_T = "T";

    /**
     * Created when the class initializes, so loading TraceImpl already hooks threads, messages and
     * broadcasts.
     */
    protected static TraceIdTransmitter sTraceIdTransmitter = new TraceIdTransmitter();

    /**
     * A single checker shared by all instances.
     */
    private static TraceRefChecker sTraceRefChecker = new TraceRefChecker();

    /**
     * init for all
     */
    public static void init() {
        // Once a trace has neither execution nor transfer references left, drop its cached state
        TraceIdReference.addListener(new TraceIdReference.TraceIdRefListener() {
            @Override
            public void onTraceIdRefChanged(TraceIdReference traceIdReference) {
                // Runs on whichever thread changed the counts, while that thread holds the
                // reference's monitor, so the two counts read here match each other. The TraceId
                // map entry is removed as well as the log buffer.
                if (traceIdReference.getTransferRefCount() == 0 && traceIdReference.getRefCount() == 0) {
                    String traceId = traceIdReference.getTraceId();
                    synchronized (sLogCache) {
                        sLogCache.remove(traceId);
                        sLogIdList.remove(traceId);
                    }
                    TraceId.sTraceIdRefs.remove(traceId);
                }
            }
        });
    }

    @Override
    public void startTrace(String title, String category, String... traceId) {
        // Only exactly one id is honoured; none or several passes null down, leaving the choice of
        // id to TraceId.getTraceIdRef.
        if (traceId != null && traceId.length == 1) {
            innerStartTrace(title, category, traceId[0]);
        } else {
            innerStartTrace(title, category, null);
        }
    }

    /**
     * startTrace passes no tags, so the title is logged alone as the first info line.
     */
    private void innerStartTrace(String title, String category, String traceId, String... tags) {
        try {
            // Logger and category are replaced on every call, even when the existing reference is
            // kept.
            mFileLogger = FileLogger.getFileLogger(category);
            mCategory = category;

            // 只会在第一次调用startTrace时重新给reference赋值，其它情况不会，所以宿主里以一对startTrace和endTrace为准
            if (mTraceIdRef == null) {
                TraceIdReference reference = TraceId.getTraceIdRef(traceId, "s");
                mTraceIdRef = reference;
                mTraceId = reference.getTraceId();

                // endTrace releases the execution reference taken here. Making the id the thread's
                // id lets wrappers and hooks started later on this thread inherit it.
                reference.incRef();
                TraceId.setThreadTraceId(mTraceId);

                if (!TextUtils.isEmpty(title)) {
                    String[] logs = new String[tags.length + 1];
                    logs[0] = title;
                    System.arraycopy(tags, 0, logs, 1, tags.length);
                    info(logs);
                }

                // 将当前日志对象加入检查队列中
                sTraceRefChecker.startRef(title, reference, this);

                // Each start also drains instances collected without endTrace: their leftover
                // execution reference is released on their behalf, and a traceErr line naming
                // their title goes to this instance's log. For example, a trace with title "load"
                // that was dropped unended makes the next start write "traceErr: load should call
                // endTrace !".
                List<TraceIdReference> refs = sTraceRefChecker.checkRef();
                for (TraceIdReference traceIdReference : refs) {
                    // 没有被释放的引用，让它自动结束
                    traceIdReference.decRef();
                    String traceLogMsg = buildLog(WRITE_TO_FILE_LOG_T, "traceErr: " + traceIdReference.getTag() + " should call endTrace !");
                    // 将内容写到磁盘中
                    mFileLogger.traceLog(traceLogMsg, 0);
                    appendLogCache(traceLogMsg, false);
                }
            }
        } catch (NoSuchMethodError ee) {
            // A NoSuchMethodError anywhere in the start sequence is logged and swallowed, which
            // can leave the instance only partly set up.
            DoraemonLog.e(TAG, "" + ee.getMessage() + "");
        }
    }

    @Override
    public void endTrace() {
        // Removing the checker entry marks this instance as properly ended, so its later
        // collection is not reported.
        if (mTraceIdRef != null) {
            sTraceRefChecker.endRef(this);
        }

        // 只会在第一个endTrace时释放reference,其它情况不会
        if (mTraceIdRef != null) {
            // decRef returns the calling thread's own count, so the thread's id is cleared only
            // when no other trace on this thread still holds it. Nulling mTraceIdRef makes a
            // second endTrace a no-op and lets a later startTrace take a fresh reference.
            int refCnt = mTraceIdRef.decRef();
            if (refCnt == 0) {
                TraceId.setThreadTraceId(null);
            }
            mTraceIdRef = null;
        }
    }

    @Override
    public void info(String... messages) {
        // The missing-start check applies only in debug mode.
        if (Doraemon.getDebugMode()) {
            if (TextUtils.isEmpty(mTraceId)) {
                throw new RuntimeException("You should call startTraceLog firstly !!");
            }
        }

        String logMsg = buildLog(WRITE_TO_FILE_LOG_I, messages);
        // 将内容写到磁盘中
        mFileLogger.traceLog(logMsg, 0);
        appendLogCache(logMsg, false);
    }

    /**
     * Line layout is time, trace id, group, mode letter, an empty tag, message, category, then a
     * newline. The messages fill message, group and category in that order: one value sets only
     * the message, and values past the third are ignored. For example, bridge("a", "b") yields
     * message "a", group "b" and mode B.
     */
    private String buildLog(String logMode, String... messages) {
        String message = "";
        String group = "";
        String cat = "";
        if (messages != null) {
            switch (messages.length) {
                case 0:
                    break;
                case 1:
                    message = messages[0];
                    break;
                case 2:
                    message = messages[0];
                    group = messages[1];
                    break;
                default:
                    message = messages[0];
                    group = messages[1];
                    cat = messages[2];
                    break;
            }
        }

        String traceLogMsg;
        DDStringBuilder dsb = DDStringBuilderProxy.getDDStringBuilder();
        dsb.append(CommonUtils.getDateWithMillis(System.currentTimeMillis()));
        try {
            dsb.append(LOG_ITEM_SEPARATOR).append(mTraceId);
            dsb.append(LOG_ITEM_SEPARATOR).append(group);

            String tag = "";
            dsb.append(LOG_ITEM_SEPARATOR).append(logMode).append(LOG_ITEM_SEPARATOR).append(tag);

            dsb.append(LOG_ITEM_SEPARATOR).append(message);
            dsb.append(LOG_ITEM_SEPARATOR).append(cat);
            dsb.append("\n");
            traceLogMsg = dsb.toString();
        } catch (ArrayIndexOutOfBoundsException e) {
            StringBuilder builder = new StringBuilder();
            builder.append(CommonUtils.getDateWithMillis(System.currentTimeMillis()));
            builder.append(LOG_ITEM_SEPARATOR).append(mTraceId);
            builder.append(LOG_ITEM_SEPARATOR).append(group);
            String tag = "";
            builder.append(LOG_ITEM_SEPARATOR).append(logMode).append(LOG_ITEM_SEPARATOR).append(tag);
            builder.append(LOG_ITEM_SEPARATOR).append(message);
            builder.append(LOG_ITEM_SEPARATOR).append(cat);
            builder.append("\n");
            traceLogMsg = builder.toString();
        }
        return traceLogMsg;
    }

    @Override
    public void bridge(String fromTraceId, String toTraceId) {
        if (Doraemon.getDebugMode()) {
            if (TextUtils.isEmpty(mTraceId)) {
                throw new RuntimeException("You should call startTraceLog firstly !!");
            }
        }

        String traceLogMsg = buildLog(WRITE_TO_FILE_LOG_B, fromTraceId, toTraceId);
        // 将内容写到磁盘中
        mFileLogger.traceLog(traceLogMsg, 0);
        appendLogCache(traceLogMsg, false);
    }

    @Override
    public void bridgeFrom(String fromTraceId) {
        if (Doraemon.getDebugMode()) {
            if (TextUtils.isEmpty(mTraceId)) {
                throw new RuntimeException("You should call startTraceLog firstly !!");
            }
        }

        // Fills in this trace's own id as the "to" side of the bridge.
        String traceLogMsg = buildLog(WRITE_TO_FILE_LOG_B, fromTraceId, mTraceId);
        // 将内容写到磁盘中
        mFileLogger.traceLog(traceLogMsg, 0);
        appendLogCache(traceLogMsg, false);
    }

    @Override
    public void bridgeTo(String toTraceId) {
        if (Doraemon.getDebugMode()) {
            if (TextUtils.isEmpty(mTraceId)) {
                throw new RuntimeException("You should call startTraceLog firstly !!");
            }
        }

        // Fills in this trace's own id as the "from" side of the bridge.
        String traceLogMsg = buildLog(WRITE_TO_FILE_LOG_B, mTraceId, toTraceId);
        // 将内容写到磁盘中
        mFileLogger.traceLog(traceLogMsg, 0);
        appendLogCache(traceLogMsg, false);
    }

    @Override
    public void error(String... messages) {
        if (Doraemon.getDebugMode()) {
            if (TextUtils.isEmpty(mTraceId)) {
                throw new RuntimeException("You should call startTraceLog firstly !!");
            }
        }

        // The error line goes to level 0 like any other line. appendLogCache then returns the
        // whole buffered history for this id, which is written at level 1. For example, info A,
        // info B, error C on one id writes A, B and C together at level 1 and leaves the buffer
        // empty.
        String traceLogMsg = buildLog(WRITE_TO_FILE_LOG_E, messages);
        mFileLogger.traceLog(traceLogMsg, 0);
        traceLogMsg = appendLogCache(traceLogMsg, true);
        mFileLogger.traceLog(traceLogMsg, 1);
    }

    /**
     * Appends to the shared buffer and returns its full contents. When an error is flagged, the
     * buffer is emptied afterwards and the flag reset, so each error dumps only what came since
     * the previous one. The LogCache is looked up once and kept on the instance, so a later
     * eviction from sLogCache does not stop this instance's appends.
     */
    private synchronized String appendLogCache(String logMsg, boolean occurError) {
        if (mLogCache == null) {
            mLogCache = getLogCache(mCategory, mTraceId, true);
        }
        if (mLogCache != null) {
            mLogCache.mCacheLog.append(logMsg);
            logMsg = mLogCache.mCacheLog.toString();
            mLogCache.mOccurError = mLogCache.mOccurError || occurError;
            if (mLogCache.mOccurError) {
                mLogCache.mCacheLog.setLength(0);
                mLogCache.mOccurError = false;
            }
        }
        return logMsg;
    }

    @Override
    public Runnable wrapRunnable(final Runnable runnable) {
        return TraceIdTransmitter.wrapRunnable(runnable);
    }

    @Override
    public Callable<?> wrapCallable(final Callable<?> callable) {
        return TraceIdTransmitter.wrapCallable(callable);
    }

    @Override
    public Message obtainMessage(Runnable runnable) {
        return TraceIdTransmitter.obtainMessage(runnable);
    }

    @Override
    public void fill2OutputStream(OutputStream outputStream, String cat, int level, Date beginTime,
                                         Date endTime) {
        // Levels above 1 are rejected.
        if (level > 1) {
            throw new RuntimeException("the trace level is not supported");
        }

        // Also replaces this instance's logger, so later info or error calls on it write to cat's
        // logger.
        mFileLogger = FileLogger.getFileLogger(cat);
        mFileLogger.cloneLog(beginTime, endTime, level, outputStream);
    }

    //获得所有文件
    @Override
    public void fillAll2OutputStream(OutputStream outputStream, int level, Date beginTime, Date endTime) {
        FileLogger.cloneAllLog(beginTime, endTime, level, outputStream);
    }

    @Override
    public void fillAll2OutputStream(String cat, OutputStream outputStream, int level, Date beginTime, Date endTime) {
        FileLogger.cloneAllLog(cat, beginTime, endTime, level, outputStream);
    }

    private LogCache getLogCache(String category, String traceId, boolean autoCreate) {
        LogCache logCache = null;

        // Both the map and the id list change only inside this block or the init listener, each
        // holding the same lock.
        synchronized (TraceImpl.sLogCache) {
            try {
                // A lookup that throws ArrayIndexOutOfBoundsException is treated as a miss.
                logCache = TraceImpl.sLogCache.get(traceId);
            } catch (ArrayIndexOutOfBoundsException e) {
                // ignore
            }

            if (logCache == null && autoCreate) {
                logCache = new LogCache();
                logCache.mTraceId = traceId;
                logCache.mCategory = category;
                TraceImpl.sLogCache.put(traceId, logCache);
                TraceImpl.sLogIdList.add(traceId);
                // Cap of CACHE_LOG_NUM: adding the 31st id drops the first id still in the list,
                // together with its buffer.
                if (TraceImpl.sLogIdList.size() > TraceImpl.CACHE_LOG_NUM) {
                    String logId = TraceImpl.sLogIdList.remove(0);
                    TraceImpl.sLogCache.remove(logId);
                }
            }
        }

        return logCache;
    }

    public static class LogCache {
        public String mTraceId;
        /**
         * Set and reset within a single appendLogCache call, so it stays true only while that call
         * is running.
         */
        boolean mOccurError = false;
        public StringBuffer mCacheLog = new StringBuffer();
        public String mCategory = null;
    }

}
