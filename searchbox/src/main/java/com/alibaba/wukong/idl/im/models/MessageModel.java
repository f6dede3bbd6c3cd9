/*
 * Bundles a message's base data with its receiver-side and sender-side status objects. decode
 * expects each of the three values already decoded into its own model type and assigns it by
 * number. ConversationModel carries a list of these.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class MessageModel implements ProtoMessage {
  /**
   * 基本消息信息
   */
  @ProtoField(1)
  public BaseMessageModel baseMessage;

  /**
   * 接收端消息状态信息
   */
  @ProtoField(2)
  public ReceiverMessageStatusModel receiverMessageStatus;

  /**
   * 发送端消息状态信息
   */
  @ProtoField(3)
  public SenderMessageStatusModel senderMessageStatus;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        baseMessage = (BaseMessageModel)message;
        break;
      }
      case 2:{
        receiverMessageStatus = (ReceiverMessageStatusModel)message;
        break;
      }
      case 3:{
        senderMessageStatus = (SenderMessageStatusModel)message;
        break;
      }
    }
  }
}
