/*
 * Holds type (1), content bytes (2) and a pushMessageId string (3), each assigned by the decode
 * case with that number. Other numbers are ignored.
 */
package com.alibaba.wukong.idl.push.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class PayloadModel implements ProtoMessage {
    @ProtoField(1)
    public Integer type;

    @ProtoField(2)
    public byte[] content;

    @ProtoField(3)
    public String pushMessageId;

    @Override
    public void decode(int i, Object obj) {
        switch (i) {
            case 1:
                this.type = (Integer) obj;
                return;
            case 2:
                // Content stays as bytes; this model does not decode it further based on type.
                this.content = (byte[]) obj;
                return;
            case 3:
                this.pushMessageId = (String) obj;
                return;
            default:
                return;
        }
    }
}
