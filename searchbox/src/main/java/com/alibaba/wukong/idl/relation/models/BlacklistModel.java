/*
 * One blacklist entry holding openId, an Integer status and lastModify, tagged 1 to 3 and filled
 * by decode one case at a time. Other numbers are ignored.
 */
package com.alibaba.wukong.idl.relation.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class BlacklistModel implements ProtoMessage {
    @ProtoField(1)
    public Long openId;

    /**
     * Status is neither checked nor limited here; any Integer is stored.
     */
    @ProtoField(2)
    public Integer status;

    @ProtoField(3)
    public Long lastModify;

    @Override
    public void decode(int i, Object obj) {
        switch (i) {
            case 1:
                this.openId = (Long) obj;
                return;
            case 2:
                this.status = (Integer) obj;
                return;
            case 3:
                this.lastModify = (Long) obj;
                return;
            default:
                return;
        }
    }
}
