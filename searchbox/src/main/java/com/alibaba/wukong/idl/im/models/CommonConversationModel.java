/*
 * Holds a smaller set of conversation fields, nine in all, which decode fills one at a time from
 * the field number in each @ProtoField annotation.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.Map;

public final class CommonConversationModel implements ProtoMessage {
  /**
   * 会话ID
   */
  @ProtoField(1)
  public String conversationId;

  /**
   * 会话类型
   */
  @ProtoField(2)
  public Integer type;

  /**
   * 会话成员数量
   */
  @ProtoField(3)
  public Integer memberCount;

  /**
   * 会话标题
   */
  @ProtoField(4)
  public String title;

  /**
   * 会话头像URL
   */
  @ProtoField(5)
  public String icon;

  /**
   * 成员版本号
   */
  @ProtoField(6)
  public Long tag;

  /**
   * 扩展信息
   */
  @ProtoField(7)
  public Map<String,String> extension;

  /**
   * 可操作权限
   */
  @ProtoField(8)
  public Integer authority;

  /**
   * 会话所有者ID
   */
  @ProtoField(9)
  public Long ownerId;


  /**
   * The numbering differs from BaseConversationModel: here 6 is tag and 7 is extension, while
   * there 6 is extension and 10 is tag. Values therefore cannot be passed between the two by field
   * number.
   */
  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        conversationId = (String)message;
        break;
      }
      case 2:{
        type = (Integer)message;
        break;
      }
      case 3:{
        memberCount = (Integer)message;
        break;
      }
      case 4:{
        title = (String)message;
        break;
      }
      case 5:{
        icon = (String)message;
        break;
      }
      case 6:{
        tag = (Long)message;
        break;
      }
      // This cast does not check that the map's keys and values are strings.
      case 7:{
        extension = (Map<String,String>)message;
        break;
      }
      case 8:{
        authority = (Integer)message;
        break;
      }
      case 9:{
        ownerId = (Long)message;
        break;
      }
    }
  }
}
