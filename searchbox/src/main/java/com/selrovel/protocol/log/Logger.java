/*
 * Log sink with four levels plus an error that takes a Throwable. The default varargs methods
 * format the message through LogFormat and, when the last argument is a Throwable, log it at error
 * level with that Throwable whatever level was asked for.
 */
package com.selrovel.protocol.log;

/**
 * The LWP log sink. The format variants fill "%s" arguments in; a Throwable given last is logged
 * as the error.
 */
public interface Logger {

    void debug(String message);

    void info(String message);

    void warn(String message);

    void error(String message);

    void error(String message, Throwable e);

    void debugFormat(String format, Object... args);

    void warnFormat(String format, Object... args);

    void infoFormat(String format, Object... args);

    /**
     * E.g. debug("load %s", "a", ex) becomes error("load a", ex): String.format ignores the extra
     * Throwable argument, and LogFormat.error picks it out.
     */
    default void debug(String format, Object... args) {
        Throwable e = LogFormat.error(args);
        if (e != null) {
            error(LogFormat.format(format, args), e);
        } else {
            debug(LogFormat.format(format, args));
        }
    }

    default void info(String format, Object... args) {
        Throwable e = LogFormat.error(args);
        if (e != null) {
            error(LogFormat.format(format, args), e);
        } else {
            info(LogFormat.format(format, args));
        }
    }

    default void warn(String format, Object... args) {
        Throwable e = LogFormat.error(args);
        if (e != null) {
            error(LogFormat.format(format, args), e);
        } else {
            warn(LogFormat.format(format, args));
        }
    }

    /**
     * With no trailing Throwable, error(String, Throwable) is called with null.
     */
    default void error(String format, Object... args) {
        error(LogFormat.format(format, args), LogFormat.error(args));
    }

    default void fatal(String message) {
        error(message);
    }

    /**
     * Same as info(format, args), so a trailing Throwable still ends up at error level.
     */
    default void log(String format, Object... args) {
        info(format, args);
    }

    default void d(String message) {
        debug(message);
    }

    final class LogFormat {
        private LogFormat() {
        }

        static Throwable error(Object[] args) {
            // Only the last argument is checked; a Throwable in any other position is just
            // formatted as text.
            return args != null && args.length > 0 && args[args.length - 1] instanceof Throwable
                    ? (Throwable) args[args.length - 1] : null;
        }

        static String format(String format, Object[] args) {
            try {
                // With no arguments the format is returned as is, so "%s" stays literal; a
                // mismatch such as "%d" with a String throws inside String.format and the raw
                // format is returned instead.
                return args == null || args.length == 0 ? format : String.format(format, args);
            } catch (RuntimeException e) {
                return format;
            }
        }
    }
}
