/*
 * Records a device status event: type, status, time and device type. decode assigns each one from
 * its field number.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class DevStatusModel implements ProtoMessage {
  /**
   * 状态类型
   */
  @ProtoField(1)
  public Integer type;

  /**
   * 状态描述
   */
  @ProtoField(2)
  public Integer status;

  /**
   * 操作时间
   */
  @ProtoField(3)
  public Long time;

  /**
   * 设备类型
   */
  @ProtoField(4)
  public Integer deviceType;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        type = (Integer)message;
        break;
      }
      // status is an Integer code here, so the value for field 2 must be an Integer; a Long or a
      // String throws ClassCastException.
      case 2:{
        status = (Integer)message;
        break;
      }
      case 3:{
        time = (Long)message;
        break;
      }
      case 4:{
        deviceType = (Integer)message;
        break;
      }
    }
  }
}
