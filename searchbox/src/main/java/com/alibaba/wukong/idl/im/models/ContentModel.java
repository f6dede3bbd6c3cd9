/*
 * Decoded content of a message. decode stores each incoming value into the field whose ProtoField
 * number matches, casting it to that field's type. Which typed part is filled is up to the sender;
 * decode does not check it against contentType.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.List;
import java.util.Map;

/**
 * The content of a message: its type and the part for that type; custom content travels as attachments.
 */
public final class ContentModel implements ProtoMessage {

    @ProtoField(1)
    public Integer contentType;

    @ProtoField(2)
    public TextContentModel textContent;

    @ProtoField(3)
    public PhotoContentModel photoContent;

    @ProtoField(4)
    public AudioContentModel audioContent;

    @ProtoField(5)
    public FileContentModel fileContent;

    @ProtoField(6)
    public List<AttachmentModel> attachments;

    @ProtoField(7)
    public Map<String, String> atOpenIds;

    /**
     * Unknown field numbers are ignored, and a mistyped value throws ClassCastException.
     */
    @Override
    public void decode(int fieldNumber, Object value) {
        switch (fieldNumber) {
            case 1:
                contentType = (Integer) value;
                break;
            case 2:
                textContent = (TextContentModel) value;
                break;
            case 3:
                photoContent = (PhotoContentModel) value;
                break;
            case 4:
                audioContent = (AudioContentModel) value;
                break;
            case 5:
                fileContent = (FileContentModel) value;
                break;
            // The list and map casts are unchecked, so bad element types surface only on access.
            case 6:
                attachments = (List<AttachmentModel>) value;
                break;
            case 7:
                atOpenIds = (Map<String, String>) value;
                break;
        }
    }
}
