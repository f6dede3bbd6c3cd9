package com.alibaba.doraemon.performance;

/**
 * A StringBuilder that empties itself on toString, so that DDStringBuilderProxy can hand it out
 * again on the same thread; a shared one keeps its content.
 */
public class DDStringBuilder {
    private final StringBuilder mBuilder;
    private boolean mShared;

    public DDStringBuilder(int capacity) {
        mBuilder = new StringBuilder(capacity);
    }

    public DDStringBuilder append(String text) {
        mBuilder.append(text);
        return this;
    }

    public DDStringBuilder append(char c) {
        mBuilder.append(c);
        return this;
    }

    public int length() {
        return mBuilder.length();
    }

    public void setShared(boolean shared) {
        mShared = shared;
    }

    @Override
    public String toString() {
        String text = mBuilder.toString();
        if (!mShared) {
            mBuilder.setLength(0);
        }
        return text;
    }
}
