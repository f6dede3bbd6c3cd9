/*
 * Combines a BaseConversationModel with a list of MessageModel entries. decode casts both values
 * as given, so field 2 must already be a List of MessageModel; its elements are checked only when
 * they are read.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.List;

public final class ConversationModel implements ProtoMessage {
  /**
   * 会话基本信息
   */
  @ProtoField(1)
  public BaseConversationModel baseConversation;

  /**
   * 会话最后消息
   */
  @ProtoField(2)
  public List<MessageModel> lastMessages;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        baseConversation = (BaseConversationModel)message;
        break;
      }
      case 2:{
        lastMessages = (List<MessageModel>)message;
        break;
      }
    }
  }
}
