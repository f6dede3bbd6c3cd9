/*
 * Logger that discards every message and format call without formatting anything. LogManager uses
 * it as the default logger until setDefaultLogger replaces it, so logging before any setup is
 * silent.
 */
package com.selrovel.protocol.log;

final class NoOpLogger implements Logger {

    @Override
    public void debug(String message) {
    }

    @Override
    public void error(String message, Throwable e) {
    }

    @Override
    public void warn(String message) {
    }

    @Override
    public void error(String message) {
    }

    @Override
    public void info(String message) {
    }

    @Override
    public void debugFormat(String format, Object... args) {
    }

    @Override
    public void warnFormat(String format, Object... args) {
    }

    @Override
    public void infoFormat(String format, Object... args) {
    }

}
