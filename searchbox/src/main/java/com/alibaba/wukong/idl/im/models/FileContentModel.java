/*
 * Describes a file message by media id, name, type string and byte size. decode assigns the values
 * for numbers 1 to 4 and skips any other number.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class FileContentModel implements ProtoMessage {
  /**
   * 文件媒体资源ID
   */
  @ProtoField(1)
  public String mediaId;

  /**
   * 文件名称
   */
  @ProtoField(2)
  public String fileName;

  /**
   * 文件类型
   */
  @ProtoField(3)
  public String fileType;

  /**
   * 文件字节大小
   */
  @ProtoField(4)
  public Long fileSize;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        mediaId = (String)message;
        break;
      }
      case 2:{
        fileName = (String)message;
        break;
      }
      case 3:{
        fileType = (String)message;
        break;
      }
      // fileSize is a Long, so an Integer value for field 4 fails the cast rather than being
      // widened.
      case 4:{
        fileSize = (Long)message;
        break;
      }
    }
  }
}
