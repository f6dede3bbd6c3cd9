/*
 * Buffers log entries in memory and writes them in batches to a file in logDir named from
 * filePrefix and a LogDates date string, while passing every message on unchanged to an optional
 * chained logger. Each level method appends an entry under the lock, and the maxPending-th
 * buffered entry triggers flush. flush opens or reuses the output stream, swaps out the buffer
 * under the lock, then writes the old buffer outside it. The logger starts disabled if its
 * directory is missing and is disabled when a file or stream cannot be created; no shown code
 * enables it again.
 */
package com.selrovel.protocol.log;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.util.LogDates;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 记录到文件的简单Logger
 * <p/>
 * 比较复杂，有很多小Feature。
 * <p/>
 * 1 logger写文件不是同步的，采用攒够N条写一次的批量方式去写文件
 * 2 所以每次一定要记得flush否则出问题最后几条日志对不上。
 */
public class FileLogger implements Logger {

    /**
     * 按照组合方式使用
     */
    Logger chainedLogger;

    /**
     * 存储的目标路径
     */
    File logDir;

    /**
     * 文件名的前缀，可以是任意前缀
     * 这样就可以同时拥有多种文件日志
     */
    String filePrefix;

    /**
     * 文件日志的存储
     */
    FileOutputStream outputStream;

    /**
     * 等待写入的日志记录,不是每次都写的，只有足够才写。
     */
    List<LogEntry> pendingEntries = new ArrayList<LogEntry>();

    /**
     * 关于攒的动作的lock
     */
    ReentrantLock lock = new ReentrantLock();

    /**
     * 是否可用
     */
    boolean enabled = false;

    /**
     * 是否只输出原始消息
     */
    boolean plainFormat = false;

    /**
     * 是否可以上传。
     */
    boolean uploadEnabled = false;
    /**
     * 监听的对象
     */
    RollListener rollListener;

    /**
     * 字段的分隔符
     */
    private final String separator = " ";

    /**
     * 一行的结束
     */
    final String lineSeparator = System.getProperty("line.separator");

    /**
     * 最多积攒的日志个数，然后在写文件
     */
    int maxPending;

    // 日志的层级
    public static enum Level {
        /**
         * The declaration order sets the ordinals that log compares against Config.FILE_LOG_LEVEL,
         * so reordering these constants changes which messages are dropped.
         */
        DEBUG, INFO, WARN, ERROR
    }

    /**
     * 打开日志文件的输出流时回调
     */
    public interface RollListener {
        /**
         * Called from openOutputStream each time a new stream is opened: on the first write, and
         * after a new log file has been created.
         */
        void onRoll();
    }

    public File getLogDir() {
        return logDir;
    }

    public void setChainedLogger(Logger chainedLogger) {
        this.chainedLogger = chainedLogger;
    }

    public String getFileNamePrefix() {
        return filePrefix;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    /**
     * 目录不存在时logger不可用
     *
     * @param parentDir       日志目录
     * @param namePrefix      文件名前缀
     * @param maxPendingCount 攒够多少条再写文件
     */
    public FileLogger(File parentDir, String namePrefix, boolean plain, boolean uploadEnabled, RollListener listener, int maxPendingCount) {

        this.filePrefix = namePrefix;
        this.rollListener = listener;
        this.plainFormat = plain;
        this.uploadEnabled = uploadEnabled;
        maxPending = maxPendingCount;

        // Without an existing directory, enabled stays false and logDir stays null, so every log
        // and prependWarning call returns at once and only the chained logger still receives
        // messages.
        if (parentDir != null && parentDir.exists()) {
            enabled = true;
            logDir = parentDir;
        }
    }

    /**
     * file logger constructor
     *
     * @param dirPath    日志目录
     * @param namePrefix 文件名前缀
     */
    public FileLogger(File dirPath, String namePrefix) {
        // Defaults: full format, no upload, no roll listener, and a flush once 20 entries are
        // buffered.
        this(dirPath, namePrefix, false, false, null, 20);
    }


    @Override
    public void debug(String message) {
        // The chained logger is called even when this logger is disabled or the level is filtered
        // out, so it sees every message.
        log(Level.DEBUG, message, null);
        if (chainedLogger != null) {
            chainedLogger.debug(message);
        }
    }

    @Override
    public void debugFormat(String s, Object... objects) {
        // String.format runs before anything is logged, so a format that does not match its
        // arguments throws to the caller.
        debug(String.format(s, objects));
    }


    @Override
    public void warnFormat(String s, Object... objects) {
        warn(String.format(s, objects));
    }

    @Override
    public void infoFormat(String s, Object... objects) {
        info(String.format(s, objects));
    }

    @Override
    public void warn(String message) {
        log(Level.WARN, message, null);
        if (chainedLogger != null) {
            chainedLogger.warn(message);
        }
    }

    @Override
    public void info(String message) {
        log(Level.INFO, message, null);
        if (chainedLogger != null) {
            chainedLogger.info(message);
        }
    }

    @Override
    public void error(String message) {
        log(Level.ERROR, message, null);
        if (chainedLogger != null) {
            chainedLogger.error(message);
        }
    }

    /**
     * 记录错误信息
     */
    @Override
    public void error(String message, Throwable error) {
        // Unlike the other level methods, this one swallows any Throwable from its own logging or
        // from the chained logger.
        try {
            log(Level.ERROR, message, error);
            if (chainedLogger != null) {
                chainedLogger.error(message, error);
            }
        } catch (Throwable e) {
            // ignore
        }
    }


    public void prependWarning(String message) {
        if (!enabled) {
            return;
        }
        lock.lock();
        try {
            // Inserting at index 0 makes the warning the first line of the next batch; the flush
            // that follows writes it at once together with anything already buffered.
            pendingEntries.add(0, new LogEntry(this, Level.WARN, message, null));
        } finally {
            lock.unlock();
        }
        flush();
    }

    private void log(Level level, String message, Throwable error) {
        if (!enabled) {
            return;
        }
        // Drops levels below the configured one; e.g. with FILE_LOG_LEVEL WARN, INFO (ordinal 1)
        // is below WARN (ordinal 2) and returns here.
        if (level.ordinal() < Config.FILE_LOG_LEVEL.ordinal()) {
            return;
        }
        lock.lock();
        try {
            pendingEntries.add(new LogEntry(this, level, message, error));
        } finally {
            lock.unlock();
        }
        // With the default maxPending of 20, the 20th buffered entry triggers a flush; a
        // maxPending of 0 or less flushes after every entry.
        if (pendingEntries.size() >= maxPending) flush();
    }

    /**
     * 可以主动触发Flush防止因延时引起的问题
     */
    public void flush() {
        // Nothing is buffered, so no file is created or opened.
        if (pendingEntries.isEmpty()) return;
        try {
            Date now = new Date();
            // The target file is resolved from the current time, so one batch always goes into a
            // single file even when its entries were logged at different times.
            File target = createLogFileFor(now);
            openOutputStream(target);

            List<LogEntry> entries;
            lock.lock();
            try {
                // Swapping in a fresh list lets other threads keep adding entries while this batch
                // is written without the lock held.
                entries = pendingEntries;
                pendingEntries = new ArrayList<LogEntry>();
            } finally {
                lock.unlock();
            }

            // The swapped-out entries are dropped both when no stream could be opened and when the
            // file is already larger than Config.maxFileSize.
            if (outputStream == null) {
                disable();
            } else if (target.length() > Config.maxFileSize) {
                //do nothing
            } else {
                for (LogEntry entry : entries) {
                    // Null entries are skipped.
                    if (entry == null) continue;
                    // Each entry is formatted by LogEntry and written as UTF-8 bytes; any
                    // exception here is swallowed, and the rest of the batch is lost.
                    outputStream.write(entry.format().toString().getBytes("utf-8"));
                }
                outputStream.flush();
            }
        } catch (Exception ex) {
            // ignore
        }
    }


    /**
     * 文件名
     *
     * @param time 日志的时间
     * @return 对应时间的日志文件
     */
    public File createLogFileFor(Date time) {
        // Two calls give the same file as long as LogDates.formatForFileName returns the same
        // string for both times.
        return new File(logDir, String.format("%s_%s.log", filePrefix, LogDates.formatForFileName(time)));
    }


    /**
     * 需要时创建目标文件并打开输出流，新打开输出流时返回true
     *
     * @param target 目标文件
     */
    private boolean openOutputStream(File target) {

        boolean rollNew = false;

        // Only a file that does not exist yet is created here; failing to create its directory or
        // the file disables the logger.
        if (!target.exists()) {
            try {
                if (!target.getParentFile().exists()) {
                    if (!target.getParentFile().mkdirs()) {
                        disable();
                        return false;
                    }
                }
                if (!target.createNewFile()) {
                    disable();
                    return false;
                }

                // A stream still open on the previous file is closed, so the step below opens one
                // on the new file; this is where the log rolls.
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
            } catch (IOException ioe) {
                disable();
                return false;
            }
        }

        if (outputStream == null) {
            try {
                // Opens in append mode, so an existing file is extended rather than overwritten.
                // On FileNotFoundException outputStream stays null, and flush then disables the
                // logger.
                outputStream = new FileOutputStream(target, true);
                if (rollListener != null) {
                    rollListener.onRoll();
                }
                rollNew = true;
            } catch (FileNotFoundException e) {
                // ignore
            }
        }

        return rollNew;
    }

    private void disable() {
        enabled = false;
    }
}
