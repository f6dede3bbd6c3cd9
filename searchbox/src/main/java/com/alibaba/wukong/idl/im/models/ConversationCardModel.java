/*
 * Wraps a BaseConversationModel with an open id and a membership flag. decode expects field 1 to
 * arrive as an already-decoded BaseConversationModel instance, not as raw data, and casts it
 * directly.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class ConversationCardModel implements ProtoMessage {
  /**
   * 会话基本信息
   */
  @ProtoField(1)
  public BaseConversationModel baseConversation;

  /**
   * 会话创建者
   */
  @ProtoField(2)
  public Long openId;

  /**
   * 是否是会话成员
   */
  @ProtoField(3)
  public Boolean isMember;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        baseConversation = (BaseConversationModel)message;
        break;
      }
      case 2:{
        openId = (Long)message;
        break;
      }
      case 3:{
        isMember = (Boolean)message;
        break;
      }
    }
  }
}
