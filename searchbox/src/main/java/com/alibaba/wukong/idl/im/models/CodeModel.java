/*
 * Pairs a verification code with its expiry value. decode stores field number 1 as a String and
 * number 2 as a Long, and ignores any other number.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class CodeModel implements ProtoMessage {
  /**
   * 核身码
   */
  @ProtoField(1)
  public String code;

  /**
   * 到期时间
   */
  @ProtoField(2)
  public Long expires;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        code = (String)message;
        break;
      }
      case 2:{
        expires = (Long)message;
        break;
      }
    }
  }
}
