/*
 * Holds a message's fields as the msgpack layer decodes them. Each ProtoField number matches a
 * case in decode, which casts the incoming value to that field's type and stores it. Nested parts
 * such as content and openIdEx arrive as model objects that are already built.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.Map;

/**
 * A message as the server keeps it.
 */
public final class BaseMessageModel implements ProtoMessage {

    @ProtoField(1)
    public Long messageId;

    @ProtoField(2)
    public String conversationId;

    @ProtoField(3)
    public Integer type;

    @ProtoField(4)
    public Integer creatorType;

    @ProtoField(5)
    public OpenIdExModel openIdEx;

    @ProtoField(6)
    public Long createdAt;

    @ProtoField(7)
    public ContentModel content;

    @ProtoField(8)
    public Integer recallStatus;

    @ProtoField(9)
    public Long tag;

    @ProtoField(10)
    public Map<String, String> extension;

    @ProtoField(11)
    public Long memberTag;

    @ProtoField(12)
    public Map<String, String> memberExtension;

    /**
     * Field numbers without a case are ignored. A value whose type differs from the field's throws
     * ClassCastException.
     */
    @Override
    public void decode(int fieldNumber, Object value) {
        switch (fieldNumber) {
            case 1:
                messageId = (Long) value;
                break;
            case 2:
                conversationId = (String) value;
                break;
            case 3:
                type = (Integer) value;
                break;
            case 4:
                creatorType = (Integer) value;
                break;
            // Expects an OpenIdExModel instance, not raw data.
            case 5:
                openIdEx = (OpenIdExModel) value;
                break;
            case 6:
                createdAt = (Long) value;
                break;
            case 7:
                content = (ContentModel) value;
                break;
            case 8:
                recallStatus = (Integer) value;
                break;
            case 9:
                tag = (Long) value;
                break;
            // The map cast is unchecked, so wrong key or value types fail only when entries are
            // read.
            case 10:
                extension = (Map<String, String>) value;
                break;
            case 11:
                memberTag = (Long) value;
                break;
            case 12:
                memberExtension = (Map<String, String>) value;
                break;
        }
    }
}
