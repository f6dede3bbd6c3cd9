/*
 * Immutable record of category, tag, level and message. The fields are package-visible so that
 * LogContext.appendLogEvent can read them into its trace line.
 */
package com.alipay.mobile.common.logging.api;

/**
 * One record of the framework's log.
 */
public class LogEvent {
    public enum Level {
        DEBUG, INFO, WARN, ERROR
    }

    final String category;
    final String tag;
    final Level level;
    final String message;

    public LogEvent(String category, String tag, Level level, String message) {
        this.category = category;
        this.tag = tag;
        this.level = level;
        this.message = message;
    }
}
