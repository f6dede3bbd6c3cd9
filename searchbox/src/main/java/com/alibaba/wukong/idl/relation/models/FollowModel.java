/*
 * One follow entry holding openId, an Integer status, a Long tag and lastModify, tagged 1 to 4.
 * Each is stored by decode when its number arrives; unmatched numbers reach default and return.
 */
package com.alibaba.wukong.idl.relation.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class FollowModel implements ProtoMessage {
    @ProtoField(1)
    public Long openId;

    @ProtoField(2)
    public Integer status;

    /**
     * Tag 3 here holds tag, while in BlacklistModel number 3 is lastModify. Numbers are set per
     * class, so lastModify moves to 4.
     */
    @ProtoField(3)
    public Long tag;

    @ProtoField(4)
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
                this.tag = (Long) obj;
                return;
            case 4:
                this.lastModify = (Long) obj;
                return;
            default:
                return;
        }
    }
}
