/*
 * Gives one member's status for a message: the member as an OpenIdExModel plus two Integer codes,
 * status and reachStatus. decode assigns these from numbers 1 to 3 and ignores other numbers; a
 * value of another type throws ClassCastException.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class MemberMessageStatusModel implements ProtoMessage {
  /**
   * 用户编号及扩展字段
   */
  @ProtoField(1)
  public OpenIdExModel openIdEx;

  /**
   * 消息状态
   */
  @ProtoField(2)
  public Integer status;

  /**
   * 到达状态
   */
  @ProtoField(3)
  public Integer reachStatus;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        openIdEx = (OpenIdExModel)message;
        break;
      }
      case 2:{
        status = (Integer)message;
        break;
      }
      case 3:{
        reachStatus = (Integer)message;
        break;
      }
    }
  }
}
