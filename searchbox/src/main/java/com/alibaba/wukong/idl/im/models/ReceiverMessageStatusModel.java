/*
 * Holds one decoded field: decode stores the value for field number 1 in readStatus and ignores
 * any other number.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class ReceiverMessageStatusModel implements ProtoMessage {
    @ProtoField(1)
    public Integer readStatus;

    @Override
    public void decode(int i, Object obj) {
        switch (i) {
            case 1:
                // The cast throws ClassCastException if the value given for number 1 is not an
                // Integer.
                this.readStatus = (Integer) obj;
                return;
            default:
                return;
        }
    }
}
