/*
 * Carries a conversation id, its tag and an extension map, assigned by decode from field numbers
 * 1, 2 and 3. Any other number is ignored, and a value of the wrong type throws
 * ClassCastException.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.Map;

public final class ConversationInfoModel implements ProtoMessage {
  /**
   * 会话ID
   */
  @ProtoField(1)
  public String conversationId;

  /**
   * 成员版本号
   */
  @ProtoField(2)
  public Long tag;

  /**
   * 扩展信息
   */
  @ProtoField(3)
  public Map<String,String> extension;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        conversationId = (String)message;
        break;
      }
      case 2:{
        tag = (Long)message;
        break;
      }
      case 3:{
        extension = (Map<String,String>)message;
        break;
      }
    }
  }
}
