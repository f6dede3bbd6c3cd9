/*
 * Pairs an Integer type with raw content bytes, which decode sets from numbers 1 and 2.
 */
package com.alibaba.wukong.idl.push.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class NoticeModel implements ProtoMessage {
    @ProtoField(1)
    public Integer type;

    @ProtoField(2)
    public byte[] content;

    @Override
    public void decode(int i, Object obj) {
        switch (i) {
            case 1:
                this.type = (Integer) obj;
                return;
            case 2:
                // The array reference is stored as passed; nothing here reads content or
                // interprets it by type.
                this.content = (byte[]) obj;
                return;
            default:
                return;
        }
    }
}
