/*
 * Reports a change for one message, identified by conversation id and message id, with the newest
 * member tag and a member extension map. decode stores numbers 1 to 4.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.Map;

public final class MessageTagNoticeModel implements ProtoMessage {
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
   * 最新成员tag
   */
  @ProtoField(3)
  public Long memberTag;

  /**
   * 成员扩展信息
   */
  @ProtoField(4)
  public Map<String,String> memberExtension;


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
      // memberTag must arrive as a Long; an Integer value throws ClassCastException instead of
      // being widened.
      case 3:{
        memberTag = (Long)message;
        break;
      }
      case 4:{
        memberExtension = (Map<String,String>)message;
        break;
      }
    }
  }
}
