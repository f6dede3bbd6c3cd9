/*
 * Pairs a member, given as an OpenIdExModel with its open id and tag, with an Integer role code.
 * decode sets field 1 or 2 and ignores any other number.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class MemberRoleModel implements ProtoMessage {
  /**
   * 用户编号及扩展字段
   */
  @ProtoField(1)
  public OpenIdExModel openIdEx;

  /**
   * 成员角色
   */
  @ProtoField(2)
  public Integer role;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        openIdEx = (OpenIdExModel)message;
        break;
      }
      case 2:{
        role = (Integer)message;
        break;
      }
    }
  }
}
