/*
 * Describes a conversation through twenty fields, numbered 1 to 20, each tagged with @ProtoField.
 * decode receives one field number and its value at a time and assigns that value, cast to the
 * field's type, to the matching field. A field whose number never arrives stays null.
 * ConversationCardModel and ConversationModel embed this model as a nested value, and their decode
 * methods expect an already-built BaseConversationModel.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.Map;

public final class BaseConversationModel implements ProtoMessage {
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
   * 扩展信息
   */
  @ProtoField(6)
  public Map<String,String> extension;

  /**
   * 创建时间
   */
  @ProtoField(7)
  public Long createAt;

  /**
   * 成员自定义扩展
   */
  @ProtoField(8)
  public Map<String,String> memberExtension;

  /**
   * 免打扰开关
   */
  @ProtoField(9)
  public Integer notificationOff;

  /**
   * 成员版本号
   */
  @ProtoField(10)
  public Long tag;

  /**
   * 会话排序值
   */
  @ProtoField(11)
  public Long sort;

  /**
   * 会话状态
   */
  @ProtoField(12)
  public Integer status;

  /**
   * 会话声音提示
   */
  @ProtoField(13)
  public String notificationSound;

  /**
   * 可操作权限
   */
  @ProtoField(14)
  public Integer authority;

  /**
   * 会话所有者ID
   */
  @ProtoField(15)
  public Long ownerId;

  /**
   * 群最大群成员数量
   */
  @ProtoField(16)
  public Integer memberLimit;

  /**
   * 群类别
   */
  @ProtoField(17)
  public Integer superGroup;

  /**
   * 会话新消息未读点
   */
  @ProtoField(18)
  public Integer unreadPoint;

  /**
   * 父群聊ID
   */
  @ProtoField(19)
  public String parentId;

  /**
   * 群组类型
   */
  @ProtoField(20)
  public Integer nodeType;


  /**
   * Calling decode twice with the same number keeps only the last value. Numbers outside 1 to 20
   * fall through the switch and are ignored.
   */
  @Override
  public void decode(final int fieldNumber, final Object message) {
    // Each case number must stay equal to the @ProtoField number of the field it assigns. Changing
    // one side alone would send values to the wrong field or throw ClassCastException.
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
      // extension and memberExtension (case 8) use unchecked casts to Map<String,String>. A map
      // with other key or value types is accepted here and fails only when an entry is read as a
      // String.
      case 6:{
        extension = (Map<String,String>)message;
        break;
      }
      case 7:{
        createAt = (Long)message;
        break;
      }
      case 8:{
        memberExtension = (Map<String,String>)message;
        break;
      }
      case 9:{
        notificationOff = (Integer)message;
        break;
      }
      case 10:{
        tag = (Long)message;
        break;
      }
      case 11:{
        sort = (Long)message;
        break;
      }
      case 12:{
        status = (Integer)message;
        break;
      }
      case 13:{
        notificationSound = (String)message;
        break;
      }
      case 14:{
        authority = (Integer)message;
        break;
      }
      case 15:{
        ownerId = (Long)message;
        break;
      }
      case 16:{
        memberLimit = (Integer)message;
        break;
      }
      case 17:{
        superGroup = (Integer)message;
        break;
      }
      case 18:{
        unreadPoint = (Integer)message;
        break;
      }
      case 19:{
        parentId = (String)message;
        break;
      }
      case 20:{
        nodeType = (Integer)message;
        break;
      }
    }
  }
}
