/*
 * Carries a voice message's media id, duration, volume samples and raw bytes; decode fills each
 * one from the field number in its @ProtoField annotation.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.List;

public final class AudioContentModel implements ProtoMessage {
  /**
   * 语音媒体资源ID
   */
  @ProtoField(1)
  public String mediaId;

  /**
   * 语音时长
   */
  @ProtoField(2)
  public Long duration;

  /**
   * 声音波浪采样
   */
  @ProtoField(3)
  public List<Integer> audioVolumns;

  /**
   * 语音二进制内容
   */
  @ProtoField(4)
  public byte[] audioBytes;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        mediaId = (String)message;
        break;
      }
      case 2:{
        duration = (Long)message;
        break;
      }
      // The cast to List<Integer> is unchecked, so element types are checked only when an element
      // is read as an Integer.
      case 3:{
        audioVolumns = (List<Integer>)message;
        break;
      }
      case 4:{
        audioBytes = (byte[])message;
        break;
      }
    }
  }
}
