/*
 * Has the same shape as DeliveryMessageReadStatusModel, but number 3 holds the sender-side
 * SenderMessageStatusModel and number 4 adds a uuid string. decode assigns each value by its
 * number and ignores any other number.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class DeliveryMessageStatusModel implements ProtoMessage {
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
   * 发送端消息状态
   */
  @ProtoField(3)
  public SenderMessageStatusModel status;

  /**
   * 消息UUID
   */
  @ProtoField(4)
  public String uuid;


  /**
   * Each call sets a single field, so an instance is complete only after every expected number has
   * been decoded.
   */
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
        status = (SenderMessageStatusModel)message;
        break;
      }
      case 4:{
        uuid = (String)message;
        break;
      }
    }
  }
}
