/*
 * Holds one log record: level, creation time, message and optional throwable, plus the FileLogger
 * that owns it. format() renders the record as text using the owner's plainFormat flag and line
 * separator.
 */
package com.selrovel.protocol.log;

import android.os.Process;

import com.selrovel.protocol.util.LogDates;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * 一条日志记录
 */
class LogEntry {


    /**
     * 日志的等级
     */
    FileLogger.Level level;
    /**
     * 时间
     */
    Date time;
    /**
     * msg
     */
    String message;
    /**
     * 错误信息
     */
    Throwable error;
    /**
     * 所属的logger
     */
    final FileLogger owner;


    LogEntry(FileLogger owner, FileLogger.Level level, String message, Throwable t) {
        this.owner = owner;
        this.level = level;
        // The time is taken when the entry is created, not when it is written out.
        time = new Date();
        this.message = message;
        error = t;
    }


    /**
     * 格式化
     * <p/>
     * 格式：
     * #time pid #Level #Message
     * separate with space
     * <p/>
     * 如果有异常，追加异常信息和堆栈
     */
    public StringBuilder format() {
        StringBuilder sb = new StringBuilder();
        // Plain format writes only the message and a separator, ignoring time, pid, level and
        // error.
        if (owner.plainFormat) {
            sb.append(message).append(owner.lineSeparator);
        } else {
            // The line reads timestamp, pid, level name and message separated by spaces, for
            // example "<timestamp> 1234 ERROR connect failed".
            sb.append(LogDates.formatTimestamp(time)).append(" ");
            sb.append(Process.myPid()).append(" ");
            sb.append(level.name()).append(" ");
            sb.append(message);
            if (error != null) {
                sb.append(" ");
                // A throwable without a message is shown by its class name.
                if (error.getMessage() == null) {
                    sb.append(error.getClass().getName());
                } else {
                    sb.append(error.getMessage());
                }
                sb.append(owner.lineSeparator);
                PrintWriter pw = null;
                try {
                    StringWriter str = new StringWriter();
                    pw = new PrintWriter(str);
                    // The stack trace follows on the next line after the error summary.
                    error.printStackTrace(pw);
                    sb.append(str.toString());
                } catch (Throwable e) {
                    //ignore
                } finally {
                    if (pw != null) {
                        try {
                            pw.close();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
            // Ends every entry with the owner's separator, including entries without an error.
            sb.append(owner.lineSeparator);
        }
        return sb;
    }
}
