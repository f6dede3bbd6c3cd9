package com.alibaba.wukong.auth;

import java.io.IOException;
import java.util.Date;

/**
 * msgpack writer (raw strings, no str8/bin types; 0xc1 carries a Date).
 */
public class cp {
    private final ct out;

    public cp(ct out) {
        this.out = out;
    }

    public void aD() throws IOException {
        out.writeByte(0xc0);
    }

    public void a(Boolean b) throws IOException {
        out.writeByte(b ? 0xc3 : 0xc2);
    }

    public void a(Byte b) throws IOException {
        d(b);
    }

    public void a(Short s) throws IOException {
        d(s);
    }

    public void a(Integer i) throws IOException {
        d(i);
    }

    public void i(int i) throws IOException {
        d(i);
    }

    public void b(Long l) throws IOException {
        d(l);
    }

    public void d(long v) throws IOException {
        if (v >= 0) {
            if (v < 128) {
                out.writeByte((int) v);
            } else if (v < 256) {
                out.writeByte(0xcc);
                out.writeByte((int) v);
            } else if (v < 65536) {
                out.writeByte(0xcd);
                out.writeShort((int) v);
            } else if (v <= 0xffffffffL) {
                out.writeByte(0xce);
                out.writeInt((int) v);
            } else {
                out.writeByte(0xcf);
                out.writeLong(v);
            }
        } else if (v >= -32) {
            out.writeByte((int) v);
        } else if (v >= Byte.MIN_VALUE) {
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

    public void a(Float f) throws IOException {
        out.writeByte(0xca);
        out.writeFloat(f);
    }

    public void a(Double d) throws IOException {
        out.writeByte(0xcb);
        out.writeDouble(d);
    }

    public void E(String s) throws IOException {
        i(s.getBytes("UTF-8"));
    }

    public void i(byte[] raw) throws IOException {
        header(raw.length, 0xa0, 32, 0xda, 0xdb);
        out.write(raw);
    }

    public void j(int size) throws IOException {
        header(size, 0x90, 16, 0xdc, 0xdd);
    }

    public void aB() {
    }

    public void k(int size) throws IOException {
        header(size, 0x80, 16, 0xde, 0xdf);
    }

    public void aC() {
    }

    public void c(Date date) throws IOException {
        out.writeByte(0xc1);
        out.writeLong(date.getTime());
    }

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
