/*
 * Carries ten fields tagged 1 through 10, each filled by the decode case with the matching number.
 * A call with any other number changes nothing. Every field is a boxed or reference type with no
 * initializer, so a field that never arrives stays null.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.List;
import java.util.Map;

public final class SendMessageModel implements ProtoMessage {
    @ProtoField(1)
    public String uuid;

    @ProtoField(2)
    public String conversationId;

    @ProtoField(3)
    public Integer type;

    @ProtoField(4)
    public Integer creatorType;

    @ProtoField(5)
    public ContentModel content;

    /**
     * Boxed Long, so an absent tag is null rather than 0 and must be checked before unboxing.
     */
    @ProtoField(6)
    public Long tag;

    @ProtoField(7)
    public Map<String, String> extension;

    @ProtoField(8)
    public String nickName;

    @ProtoField(9)
    public List<Long> receivers;

    @ProtoField(10)
    public XpnPushModel xpnModel;

    @Override
    public void decode(int i, Object obj) {
        switch (i) {
            case 1:
                this.uuid = (String) obj;
                return;
            case 2:
                this.conversationId = (String) obj;
                return;
            case 3:
                this.type = (Integer) obj;
                return;
            case 4:
                this.creatorType = (Integer) obj;
                return;
            case 5:
                this.content = (ContentModel) obj;
                return;
            case 6:
                this.tag = (Long) obj;
                return;
            case 7:
                // Generic cast is unchecked: a map with non-String keys or values passes here and
                // fails only when an entry is read as a String.
                this.extension = (Map<String,String>) obj;
                return;
            case 8:
                this.nickName = (String) obj;
                return;
            case 9:
                this.receivers = (List<Long>) obj;
                return;
            case 10:
                // The value for number 10 must already be an XpnPushModel instance or the cast
                // throws. This case only stores the reference.
                this.xpnModel = (XpnPushModel) obj;
                return;
            default:
                return;
        }
    }
}
