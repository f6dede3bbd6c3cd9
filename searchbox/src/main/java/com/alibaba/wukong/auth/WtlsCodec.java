package com.alibaba.wukong.auth;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Frames a record as its type byte, a 4-byte length and the payload.
 */
public final class WtlsCodec {
    static final int HEADER = 5;

    private WtlsCodec() {
    }

    public static ByteBuffer frame(WtlsRecord record) {
        ByteBuffer buffer = ByteBuffer.allocate(HEADER + record.payload.length);
        buffer.put(record.type);
        buffer.putInt(record.payload.length);
        buffer.put(record.payload);
        ((Buffer) buffer).flip();
        return buffer;
    }
}
