/*
 * Pairs a nested OpenIdExModel (tag 1) with an Integer status (tag 2), each stored by decode when
 * its number arrives. Any other number falls through the switch and changes nothing.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class UnReadMemberModel implements ProtoMessage {

    @ProtoField(1)
    public OpenIdExModel openIdEx;

    @ProtoField(2)
    public Integer status;

    @Override
    public void decode(int i, Object obj) {
        switch(i) {
            case 1:
                this.openIdEx = (OpenIdExModel) obj;
                break;
            case 2:
                this.status = (Integer) obj;
                break;
        }
    }
}
