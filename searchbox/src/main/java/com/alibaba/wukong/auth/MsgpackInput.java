/*
 * Reads big-endian primitives through a DataInputStream while counting the bytes left within a
 * fixed length. Each read first claims its size from that count.
 */
package com.alibaba.wukong.auth;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Big-endian reader of the msgpack Unpacker over a stream of known length. The typed getters read
 * their value; advance() ends the value just read.
 */
public class MsgpackInput {
    private final DataInputStream in;
    /**
     * Bytes still allowed within the length given at construction; it decreases with every read.
     */
    private int remaining;

    protected MsgpackInput(InputStream in, int length) {
        this.in = new DataInputStream(in);
        this.remaining = length;
    }

    public boolean hasMore() {
        return remaining > 0;
    }

    private void take(int n) throws IOException {
        // Fails before touching the stream when fewer than n bytes remain: with 3 left, getInt
        // throws EOFException and the count stays at 3.
        if (remaining < n) {
            throw new EOFException();
        }
        // The count drops before the underlying read, so if that read fails the bytes are still
        // counted as used.
        remaining -= n;
    }

    public byte readByte() throws IOException {
        take(1);
        return in.readByte();
    }

    public void read(byte[] b, int off, int len) throws IOException {
        take(len);
        in.readFully(b, off, len);
    }

    public short getShort() throws IOException {
        take(2);
        return in.readShort();
    }

    public int getInt() throws IOException {
        take(4);
        return in.readInt();
    }

    public long getLong() throws IOException {
        take(8);
        return in.readLong();
    }

    public float getFloat() throws IOException {
        take(4);
        return in.readFloat();
    }

    public double getDouble() throws IOException {
        take(8);
        return in.readDouble();
    }

    /**
     * Does nothing; the bytes of a value are already consumed by its getters.
     */
    public void advance() {
    }
}
