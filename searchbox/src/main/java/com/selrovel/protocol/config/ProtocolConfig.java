package com.selrovel.protocol.config;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

/**
 * Rate limits the server sets: requests a second on the master and the slaver connections.
 */
public final class ProtocolConfig implements ProtoMessage {
    @ProtoField(1)
    public Integer version;
    @ProtoField(2)
    public int masterLimit;
    @ProtoField(3)
    public int slaverLimit;

    @Override
    public void decode(int fieldNumber, Object value) {
        switch (fieldNumber) {
            case 1:
                version = (Integer) value;
                break;
            case 2:
                masterLimit = (Integer) value;
                break;
            case 3:
                slaverLimit = (Integer) value;
                break;
        }
    }
}
