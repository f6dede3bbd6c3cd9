/*
 * Two Integer counters, unReadCount (tag 1) and totalCount (tag 2), each set by decode from the
 * matching number. Nothing in this code relates the two, so unReadCount is never checked against
 * totalCount.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class SenderMessageStatusModel implements ProtoMessage {
    @ProtoField(1)
    public Integer unReadCount;

    @ProtoField(2)
    public Integer totalCount;

    @Override
    public void decode(int i, Object obj) {
        switch (i) {
            case 1:
                this.unReadCount = (Integer) obj;
                return;
            case 2:
                this.totalCount = (Integer) obj;
                return;
            default:
                return;
        }
    }
}
