/*
 * Collects the values for creating a conversation: member open ids, title, icon, extension, tag,
 * type, member limit, group category, parent id and node type. decode stores each value in the
 * field whose @ProtoField annotation has its number and ignores unknown numbers.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.List;
import java.util.Map;

public final class CreateConversationModel implements ProtoMessage {
  /**
   * 会话成员ID列表
   */
  @ProtoField(1)
  public List<Long> openIds;

  /**
   * 会话标题
   */
  @ProtoField(2)
  public String title;

  /**
   * 会话头像
   */
  @ProtoField(3)
  public String icon;

  /**
   * 扩展信息
   */
  @ProtoField(4)
  public Map<String,String> extension;

  /**
   * 成员版本号
   */
  @ProtoField(5)
  public Long tag;

  /**
   * 会话类型
   */
  @ProtoField(6)
  public Integer type;

  /**
   * 群最大群成员数量
   */
  @ProtoField(7)
  public Integer memberLimit;

  /**
   * 群类别
   */
  @ProtoField(8)
  public Integer superGroup;

  /**
   * 父群聊ID
   */
  @ProtoField(9)
  public String parentId;

  /**
   * 群类型
   */
  @ProtoField(10)
  public Integer nodeType;


  /**
   * Here numbers 6 to 10 map to type, memberLimit, superGroup, parentId and nodeType.
   * BaseConversationModel uses 2, 16, 17, 19 and 20 for the same names, so values cannot be copied
   * between the two by number.
   */
  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      // The list cast is unchecked, so elements are checked as Long only when they are read.
      case 1:{
        openIds = (List<Long>)message;
        break;
      }
      case 2:{
        title = (String)message;
        break;
      }
      case 3:{
        icon = (String)message;
        break;
      }
      case 4:{
        extension = (Map<String,String>)message;
        break;
      }
      case 5:{
        tag = (Long)message;
        break;
      }
      case 6:{
        type = (Integer)message;
        break;
      }
      case 7:{
        memberLimit = (Integer)message;
        break;
      }
      case 8:{
        superGroup = (Integer)message;
        break;
      }
      case 9:{
        parentId = (String)message;
        break;
      }
      case 10:{
        nodeType = (Integer)message;
        break;
      }
    }
  }
}
