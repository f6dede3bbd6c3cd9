/*
 * Holds one user's settings for a conversation: sort value, hidden flag and notification switch.
 * decode sets them from field numbers 1 to 4.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class ConversationPrivateModel implements ProtoMessage {
  /**
   * 会话ID
   */
  @ProtoField(1)
  public String conversationId;

  /**
   * 排序
   */
  @ProtoField(2)
  public Long sort;

  /**
   * 是否隐藏
   */
  @ProtoField(3)
  public Boolean hide;

  /**
   * 是否免打扰
   */
  @ProtoField(4)
  public Integer notificationOff;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        conversationId = (String)message;
        break;
      }
      case 2:{
        sort = (Long)message;
        break;
      }
      case 3:{
        hide = (Boolean)message;
        break;
      }
      // notificationOff is an Integer, not a Boolean, so a Boolean value for field 4 throws
      // ClassCastException.
      case 4:{
        notificationOff = (Integer)message;
        break;
      }
    }
  }
}
