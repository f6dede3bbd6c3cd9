/*
 * Describes a conversation change notification: id, title, icon, member count, tag, extension,
 * authority, member limit, group category, and three Boolean flags for being kicked, quitting and
 * disbanding. decode assigns each of the twelve numbered values to its field. The flags are boxed,
 * so a flag that never arrives is null rather than false and must be checked before unboxing.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.Map;

public final class ConversationNotificationModel implements ProtoMessage {
  /**
   * 会话ID
   */
  @ProtoField(1)
  public String conversationId;

  /**
   * 成员数量
   */
  @ProtoField(2)
  public Integer memberCount;

  /**
   * 会话标题
   */
  @ProtoField(3)
  public String title;

  /**
   * 会话头像
   */
  @ProtoField(4)
  public String icon;

  /**
   * 是否被踢出会话
   */
  @ProtoField(5)
  public Boolean isKicked;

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
   * 是否已退出会话
   */
  @ProtoField(8)
  public Boolean isQuit;

  /**
   * 会话被解散
   */
  @ProtoField(9)
  public Boolean isDisband;

  /**
   * 我在会话里的权限
   */
  @ProtoField(10)
  public Integer authority;

  /**
   * 群最大成员数量
   */
  @ProtoField(11)
  public Integer memberLimit;

  /**
   * 群类别
   */
  @ProtoField(12)
  public Integer superGroup;


  /**
   * Numbers below 1 or above 12 are skipped without error. The order differs from
   * BaseConversationModel, where 2 is type rather than memberCount, so the two models cannot share
   * one numbering.
   */
  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        conversationId = (String)message;
        break;
      }
      case 2:{
        memberCount = (Integer)message;
        break;
      }
      case 3:{
        title = (String)message;
        break;
      }
      case 4:{
        icon = (String)message;
        break;
      }
      case 5:{
        isKicked = (Boolean)message;
        break;
      }
      case 6:{
        tag = (Long)message;
        break;
      }
      // This cast does not check the map's key and value types.
      case 7:{
        extension = (Map<String,String>)message;
        break;
      }
      case 8:{
        isQuit = (Boolean)message;
        break;
      }
      case 9:{
        isDisband = (Boolean)message;
        break;
      }
      case 10:{
        authority = (Integer)message;
        break;
      }
      case 11:{
        memberLimit = (Integer)message;
        break;
      }
      case 12:{
        superGroup = (Integer)message;
        break;
      }
    }
  }
}
