/*
 * Reports on one message, identified by conversation id and message id, with an extension map and
 * an Integer recall status. decode assigns these from numbers 1 to 4.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.Map;

public final class MessageNoticeModel implements ProtoMessage {
  /**
   * 所属会话ID
   */
  @ProtoField(1)
  public String conversationId;

  /**
   * 消息ID
   */
  @ProtoField(2)
  public Long messageId;

  /**
   * 扩展字段
   */
  @ProtoField(3)
  public Map<String,String> extension;

  /**
   * 消息撤回状态
   */
  @ProtoField(4)
  public Integer recallStatus;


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
      // The map cast is unchecked, so entries are checked as strings only when they are read.
      case 3:{
        extension = (Map<String,String>)message;
        break;
      }
      case 4:{
        recallStatus = (Integer)message;
        break;
      }
    }
  }
}
