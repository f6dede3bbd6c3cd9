/*
 * Wraps a list of NoticeModel entries at number 1. decode stores the list without checking its
 * elements, so a wrong element type fails only when it is read.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.List;

public final class NoticeListModel implements ProtoMessage {
  /**
   * 通知聚合消息列表
   */
  @ProtoField(1)
  public List<NoticeModel> noticeModels;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        noticeModels = (List<NoticeModel>)message;
        break;
      }
    }
  }
}
