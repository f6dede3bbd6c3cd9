/*
 * Holds the shared loggers: a default logger, which is a NoOpLogger until setDefaultLogger
 * replaces it, plus a general and a perf file logger that exist only after init. Before init, the
 * getters return the default logger. init chains each file logger to whatever default is set at
 * that moment, so setDefaultLogger must run first for its logger to be chained.
 */
package com.selrovel.protocol.log;

import java.io.File;

public class LogManager {

    private static Logger defaultLogger;
    private static FileLogger fileLogger;
    private static FileLogger perfLogger;

    static {
        defaultLogger = new NoOpLogger();
    }

    public static void setDefaultLogger(Logger logger) {
        defaultLogger = logger;
    }

    /**
     * Synchronized and null-checked, so each file logger is created once; a later call with
     * another directory changes nothing.
     */
    public synchronized static void init(File logDir) {
        if (fileLogger == null) {
            fileLogger = new FileLogger(logDir, "sdk");
            fileLogger.setChainedLogger(defaultLogger);
        }

        if (perfLogger == null) {
            perfLogger = PerfLogger.createFileLogger(logDir);
            perfLogger.setChainedLogger(defaultLogger);
        }
    }

    public static Logger getDefaultLogger() {
        return defaultLogger;
    }

    public static Logger getFileLogger() {
        if (fileLogger != null) {
            return fileLogger;
        } else {
            return defaultLogger;
        }
    }

    public static Logger getPerfLogger() {
        if (perfLogger != null) {
            return perfLogger;
        } else {
            return defaultLogger;
        }
    }

}
