/*
 * Holds an attachment's fields and fills them from tagged values. decode maps each field number to
 * the field whose @ProtoField annotation carries that same number, and casts the value to that
 * field's type.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.Map;

public final class AttachmentModel implements ProtoMessage {
  /**
   * 附件类型
   */
  @ProtoField(1)
  public Integer type;

  /**
   * 附件访问url
   */
  @ProtoField(2)
  public String url;

  /**
   * 附件大小
   */
  @ProtoField(3)
  public Long size;

  /**
   * 附件内容，例如图片
   */
  @ProtoField(4)
  public byte[] data;

  /**
   * 是否预请求URL
   */
  @ProtoField(5)
  public Boolean isPreload;

  /**
   * 附件扩展信息
   */
  @ProtoField(6)
  public Map<String,String> extension;


  /**
   * A number with no case, such as 7, is ignored and leaves every field unchanged. A value of the
   * wrong runtime type throws ClassCastException.
   */
  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        type = (Integer)message;
        break;
      }
      case 2:{
        url = (String)message;
        break;
      }
      case 3:{
        size = (Long)message;
        break;
      }
      case 4:{
        data = (byte[])message;
        break;
      }
      case 5:{
        isPreload = (Boolean)message;
        break;
      }
      case 6:{
        extension = (Map<String,String>)message;
        break;
      }
    }
  }
}
