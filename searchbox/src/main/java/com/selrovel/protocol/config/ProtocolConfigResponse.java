/*
 * Decodes field 1 of the answer into content, still packed; other field numbers are ignored and
 * leave content null.
 */
package com.selrovel.protocol.config;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

/**
 * Payload of an auth answer: the packed ProtocolConfig.
 */
public final class ProtocolConfigResponse implements ProtoMessage {
    @ProtoField(1)
    public byte[] content;

    @Override
    public void decode(int fieldNumber, Object value) {
        if (fieldNumber == 1) {
            content = (byte[]) value;
        }
    }
}
