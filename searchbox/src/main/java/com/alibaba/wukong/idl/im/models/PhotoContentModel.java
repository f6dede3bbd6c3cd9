/*
 * Describes a photo message by media id, byte size, type, raw bytes, file type and orientation.
 * decode sets each one from numbers 1 to 6.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class PhotoContentModel implements ProtoMessage {
  /**
   * 图片媒体资源ID
   */
  @ProtoField(1)
  public String mediaId;

  /**
   * 图片字节大小
   */
  @ProtoField(2)
  public Long picSize;

  /**
   * 图片类型
   */
  @ProtoField(3)
  public Integer type;

  /**
   * 图片二进制内容
   */
  @ProtoField(4)
  public byte[] picBytes;

  /**
   * 文件类型
   */
  @ProtoField(5)
  public Integer fileType;

  /**
   * 图片方向
   */
  @ProtoField(6)
  public Integer orientation;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        mediaId = (String)message;
        break;
      }
      // picSize is a Long while type, fileType and orientation are Integer. A mismatch between
      // these boxed types throws ClassCastException rather than converting.
      case 2:{
        picSize = (Long)message;
        break;
      }
      case 3:{
        type = (Integer)message;
        break;
      }
      case 4:{
        picBytes = (byte[])message;
        break;
      }
      case 5:{
        fileType = (Integer)message;
        break;
      }
      case 6:{
        orientation = (Integer)message;
        break;
      }
    }
  }
}
