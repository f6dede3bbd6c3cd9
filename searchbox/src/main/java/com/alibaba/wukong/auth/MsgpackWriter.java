/*
 * Encodes values as msgpack into a MsgpackOutput, using the smallest integer form that holds each
 * value and compact headers for strings, arrays and maps. Dates are written as the 0xc1 code
 * followed by their milliseconds.
 */
package com.alibaba.wukong.auth;

import java.io.IOException;
import java.util.Date;

/**
 * msgpack writer (raw strings, no str8/bin types; 0xc1 carries a Date).
 */
public class MsgpackWriter {
    private final MsgpackOutput out;

    public MsgpackWriter(MsgpackOutput out) {
        this.out = out;
    }

    public void writeNil() throws IOException {
        out.writeByte(0xc0);
    }

    public void writeBoolean(Boolean b) throws IOException {
        // The boxed argument is unboxed, so b must not be null.
        out.writeByte(b ? 0xc3 : 0xc2);
    }

    public void writeByte(Byte b) throws IOException {
        writeIntegral(b);
    }

    public void writeShort(Short s) throws IOException {
        writeIntegral(s);
    }

    public void writeInteger(Integer i) throws IOException {
        writeIntegral(i);
    }

    public void writeInt(int i) throws IOException {
        writeIntegral(i);
    }

    public void writeLong(Long l) throws IOException {
        writeIntegral(l);
    }

    /**
     * Picks the shortest encoding by range: 100 is one byte, 200 is 0xcc plus a byte, 300 is 0xcd
     * plus a short, and 70000 is 0xce plus an int.
     */
    public void writeIntegral(long v) throws IOException {
        if (v >= 0) {
            if (v < 128) {
                out.writeByte((int) v);
            } else if (v < 256) {
                out.writeByte(0xcc);
                out.writeByte((int) v);
            } else if (v < 65536) {
                out.writeByte(0xcd);
                // Values from 32768 to 65535 fit because writeShort keeps only the low 16 bits,
                // which the reader takes as unsigned.
                out.writeShort((int) v);
            } else if (v <= 0xffffffffL) {
                out.writeByte(0xce);
                // Up to 0xffffffff the low 32 bits are written as an unsigned int.
                out.writeInt((int) v);
            } else {
                out.writeByte(0xcf);
                out.writeLong(v);
            }
        } else if (v >= -32) {
            // From -1 to -32 the value is a single byte, its low 8 bits: -5 is written as one
            // byte.
            out.writeByte((int) v);
        } else if (v >= Byte.MIN_VALUE) {
            // -33 down to -128 uses 0xd0 and a signed byte: -100 takes two bytes.
            out.writeByte(0xd0);
            out.writeByte((int) v);
        } else if (v >= Short.MIN_VALUE) {
            out.writeByte(0xd1);
            out.writeShort((int) v);
        } else if (v >= Integer.MIN_VALUE) {
            out.writeByte(0xd2);
            out.writeInt((int) v);
        } else {
            out.writeByte(0xd3);
            out.writeLong(v);
        }
    }

    public void writeFloat(Float f) throws IOException {
        out.writeByte(0xca);
        out.writeFloat(f);
    }

    public void writeDouble(Double d) throws IOException {
        out.writeByte(0xcb);
        out.writeDouble(d);
    }

    public void writeString(String s) throws IOException {
        // Strings go out as UTF-8 bytes with a raw header, so the header counts bytes, not
        // characters.
        writeRaw(s.getBytes("UTF-8"));
    }

    public void writeRaw(byte[] raw) throws IOException {
        header(raw.length, 0xa0, 32, 0xda, 0xdb);
        out.write(raw);
    }

    public void writeArrayHeader(int size) throws IOException {
        header(size, 0x90, 16, 0xdc, 0xdd);
    }

    /**
     * Writes nothing; arrays end after the count given in the header.
     */
    public void writeArrayEnd() {
    }

    public void writeMapHeader(int size) throws IOException {
        header(size, 0x80, 16, 0xde, 0xdf);
    }

    /**
     * Writes nothing; maps end after the count given in the header.
     */
    public void writeMapEnd() {
    }

    public void writeDate(Date date) throws IOException {
        out.writeByte(0xc1);
        // The long is the date's milliseconds since the epoch.
        out.writeLong(date.getTime());
    }

    /**
     * Sizes below fixLimit are ORed into the fix code: a 5-byte string gives 0xa5. Sizes below
     * 65536 use code16 plus a short, so a 20-element array is 0xdc plus 20, and larger sizes use
     * code32 plus an int.
     */
    private void header(int size, int fix, int fixLimit, int code16, int code32) throws IOException {
        if (size < fixLimit) {
            out.writeByte(fix | size);
        } else if (size < 65536) {
            out.writeByte(code16);
            out.writeShort(size);
        } else {
            out.writeByte(code32);
            out.writeInt(size);
        }
    }
}
