/*
 * Pairs a user's open id with a tag, both Long. decode stores numbers 1 and 2 and ignores others.
 * MemberRoleModel and MemberMessageStatusModel embed it as an already-decoded value.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class OpenIdExModel implements ProtoMessage {
  /**
   * 用户编号(用户UID)
   */
  @ProtoField(1)
  public Long openId;

  /**
   * 用户tag(用户个人信息版本号)
   */
  @ProtoField(2)
  public Long tag;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        openId = (Long)message;
        break;
      }
      case 2:{
        tag = (Long)message;
        break;
      }
    }
  }
}
