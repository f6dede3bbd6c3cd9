/*
 * Gives each thread its own Formatter writing into a StringBuilder, which is emptied on every get
 * so each use starts with empty output.
 */
package com.uc.webview.export.utility;

import java.util.Formatter;
import java.util.Locale;

final class FormatterThreadLocal extends ThreadLocal<Formatter> {
    StringBuilder builder = new StringBuilder();

    FormatterThreadLocal() {
    }

    @Override
    public final Formatter get() {
        Formatter f = super.get();
        ((StringBuilder) f.out()).setLength(0);
        return f;
    }

    @Override
    protected final Formatter initialValue() {
        return createFormatter();
    }

    private synchronized Formatter createFormatter() {
        // The locale is the default at the time the thread first calls get.
        return new Formatter(new StringBuilder(), Locale.getDefault());
    }
}
