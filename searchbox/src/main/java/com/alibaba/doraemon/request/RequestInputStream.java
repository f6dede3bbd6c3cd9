package com.alibaba.doraemon.request;

import java.io.InputStream;

/**
 * A response body of known length.
 */
public abstract class RequestInputStream extends InputStream {

    /**
     * The whole body, or null when it is too large or of unknown length to hold in memory.
     */
    public abstract byte[] toBytes();

    public abstract int length();
}
