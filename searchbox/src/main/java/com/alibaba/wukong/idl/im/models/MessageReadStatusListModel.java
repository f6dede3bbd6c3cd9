/*
 * Holds a list of DeliveryMessageReadStatusModel entries under number 1; decode ignores any other
 * number.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.List;

public final class MessageReadStatusListModel implements ProtoMessage {
  @ProtoField(1)
  public List<DeliveryMessageReadStatusModel> readStatusList;


  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        // The list cast is unchecked, so elements are checked only when read as
        // DeliveryMessageReadStatusModel.
        readStatusList = (List<DeliveryMessageReadStatusModel>)message;
        break;
      }
    }
  }
}
