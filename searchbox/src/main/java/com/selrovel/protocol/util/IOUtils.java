/*
 * Byte and stream helpers: reading a stream fully into memory, closing without errors, and gzip
 * compression and decompression of whole byte arrays in memory. unzip reuses toByteArray to drain
 * the decompressing stream.
 */
package com.selrovel.protocol.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class IOUtils {
    private IOUtils() {
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads in 4096-byte chunks until end of stream; the caller's stream is left open.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * gzip of the data.
     */
    public static byte[] zip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            // Closing before toByteArray is needed: close finishes the gzip stream and writes its
            // trailer, so reading the bytes out earlier would give truncated data.
            gzip.close();
        }
        return out.toByteArray();
    }

    public static byte[] unzip(byte[] data) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(data));
        try {
            return toByteArray(in);
        } finally {
            in.close();
        }
    }
}
