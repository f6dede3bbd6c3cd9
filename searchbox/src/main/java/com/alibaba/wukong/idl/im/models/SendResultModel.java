/*
 * Holds messageId, createdAt and a nested sender status, each set by the decode case whose number
 * matches its @ProtoField tag. Other numbers are ignored.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class SendResultModel implements ProtoMessage {
    @ProtoField(1)
    public Long messageId;

    @ProtoField(2)
    public Long createdAt;

    /**
     * Nested SenderMessageStatusModel; the value given for number 3 must already be that type or
     * the cast throws.
     */
    @ProtoField(3)
    public SenderMessageStatusModel model;

    @Override
    public void decode(int i, Object obj) {
        switch (i) {
            case 1:
                this.messageId = (Long) obj;
                return;
            case 2:
                this.createdAt = (Long) obj;
                return;
            case 3:
                this.model = (SenderMessageStatusModel) obj;
                return;
            default:
                return;
        }
    }
}
