/*
 * Decoded reply carrying one EdgeItem and a list of EdgeItems; decode assigns field 1 or 2 by
 * number and ignores any other number.
 */
package com.selrovel.protocol.schedule;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.List;

public final class EdgeResponse implements ProtoMessage {

    @ProtoField(value = 1)
    public EdgeItem item;

    @ProtoField(value = 2)
    public List<EdgeItem> items;

    @Override
    public void decode(int fieldNumber, Object value) {
        switch (fieldNumber) {
            case 1:
                item = (EdgeItem) value;
                break;
            case 2:
                items = (List<EdgeItem>) value;
                break;
            default:
                break;
        }
    }
}
