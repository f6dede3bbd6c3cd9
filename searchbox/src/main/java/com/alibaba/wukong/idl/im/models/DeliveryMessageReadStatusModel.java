/*
 * Links a message, identified by conversation id and message id, to a ReceiverMessageStatusModel.
 * decode expects field 3 to arrive as an already-built ReceiverMessageStatusModel.
 * MessageReadStatusListModel holds a list of these.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class DeliveryMessageReadStatusModel implements ProtoMessage {
  /**
   * 消息所属会话ID
   */
  @ProtoField(1)
  public String conversationId;

  /**
   * 消息ID
   */
  @ProtoField(2)
  public Long messageId;

  /**
   * 接收端消息读状态
   */
  @ProtoField(3)
  public ReceiverMessageStatusModel status;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        conversationId = (String)message;
        break;
      }
      case 2:{
        messageId = (Long)message;
        break;
      }
      case 3:{
        status = (ReceiverMessageStatusModel)message;
        break;
      }
    }
  }
}
