/*
 * Forwards big-endian primitive writes to a DataOutputStream for the msgpack writer.
 */
package com.alibaba.wukong.auth;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Big-endian byte sink of the msgpack writer.
 */
public class MsgpackOutput {
    private final DataOutputStream out;

    public MsgpackOutput(DataOutputStream out) {
        this.out = out;
    }

    void writeByte(int b) throws IOException {
        out.writeByte(b);
    }

    void writeShort(int s) throws IOException {
        out.writeShort(s);
    }

    void writeInt(int i) throws IOException {
        out.writeInt(i);
    }

    void writeLong(long l) throws IOException {
        out.writeLong(l);
    }

    void writeFloat(float f) throws IOException {
        out.writeFloat(f);
    }

    void writeDouble(double d) throws IOException {
        out.writeDouble(d);
    }

    void write(byte[] b) throws IOException {
        out.write(b);
    }

    public void close() throws IOException {
        // Only flushes; the wrapped stream stays open.
        out.flush();
    }
}
