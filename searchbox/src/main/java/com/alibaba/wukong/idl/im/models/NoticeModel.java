/*
 * Carries a notice as an Integer type plus raw content bytes. decode does not parse content; it
 * keeps the byte array exactly as given, whatever the type.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class NoticeModel implements ProtoMessage {
  /**
   * 通知类型
   */
  @ProtoField(1)
  public Integer type;

  /**
   * 通知内容
   */
  @ProtoField(2)
  public byte[] content;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        type = (Integer)message;
        break;
      }
      case 2:{
        content = (byte[])message;
        break;
      }
    }
  }
}
