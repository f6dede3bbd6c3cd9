/*
 * Carries seven lists, each filled by the decode case whose number matches the list's @ProtoField
 * tag. Every other field is left untouched. The numbers are not contiguous. Number 7 has no case,
 * so a value tagged 7 falls to default and is dropped. msgNoticeList is declared second but is
 * tagged 8.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.List;

public final class ReconnectMessageModel implements ProtoMessage {
    @ProtoField(1)
    public List<MessageModel> messageList;

    /**
     * Tagged 8, not 2, so the field's position in the class does not decide its number.
     */
    @ProtoField(8)
    public List<MessageNoticeModel> msgNoticeList;

    @ProtoField(2)
    public List<DeliveryMessageStatusModel> readList;

    @ProtoField(3)
    public List<ConversationNotificationModel> conversationList;

    @ProtoField(4)
    public List<MessageTagNoticeModel> messageTagList;

    @ProtoField(5)
    public List<MessageReadStatusListModel> readStatusList;

    @ProtoField(6)
    public List<ConversationPrivateModel> conversationPrivateList;

    @Override
    public void decode(int i, Object obj) {
        switch (i) {
            case 1:
                // This cast is unchecked: only the List itself is checked at runtime, so a wrong
                // element type shows up later, when an element is read.
                this.messageList = (List<MessageModel>) obj;
                return;
            case 2:
                this.readList = (List<DeliveryMessageStatusModel>) obj;
                return;
            case 3:
                this.conversationList = (List<ConversationNotificationModel>) obj;
                return;
            case 4:
                this.messageTagList = (List<MessageTagNoticeModel>) obj;
                return;
            case 5:
                this.readStatusList = (List<MessageReadStatusListModel>) obj;
                return;
            case 6:
                this.conversationPrivateList = (List<ConversationPrivateModel>) obj;
                return;
            case 8:
                this.msgNoticeList = (List<MessageNoticeModel>) obj;
                return;
            default:
                return;
        }
    }
}
