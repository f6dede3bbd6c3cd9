/*
 * Holds a templateKey and templateValue string pair, tags 1 and 2, written by decode.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class XpnActionModel implements ProtoMessage {
    @ProtoField(1)
    public String templateKey;

    @ProtoField(2)
    public String templateValue;

    @Override
    public void decode(int i, Object obj) {
        // Each case returns at once, so one call sets at most one field. A repeated number
        // overwrites the earlier value.
        switch (i) {
            case 1:
                this.templateKey = (String) obj;
                return;
            case 2:
                this.templateValue = (String) obj;
                return;
            default:
                return;
        }
    }
}
