package com.alibaba.wukong.auth;

import java.io.InputStream;

/**
 * Unpacker input that reads at most length bytes of the stream.
 */
public class BoundedInput extends MsgpackInput {
    public BoundedInput(InputStream in, int length) {
        super(in, length);
    }
}
