/*
 * Describes forwarding a message, identified by uuid and message id, to another conversation,
 * along with a nickname and an XpnPushModel. decode assigns each numbered value and expects field
 * 5 to arrive already built as an XpnPushModel.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class ForwardMessageModel implements ProtoMessage {
  /**
   * 原消息UUID
   */
  @ProtoField(1)
  public String uuid;

  /**
   * 原消息ID
   */
  @ProtoField(2)
  public Long messageId;

  /**
   * 会话ID
   */
  @ProtoField(3)
  public String toConversationId;

  /**
   * 昵称
   */
  @ProtoField(4)
  public String nickName;

  /**
   * XPN推送内容
   */
  @ProtoField(5)
  public XpnPushModel xpnModel;


  /**
   * Unknown numbers are ignored, so any field that is never set stays null.
   */
  @Override
  public void decode(final int fieldNumber, final Object message) {
    switch (fieldNumber) {
      case 1:{
        uuid = (String)message;
        break;
      }
      case 2:{
        messageId = (Long)message;
        break;
      }
      case 3:{
        toConversationId = (String)message;
        break;
      }
      case 4:{
        nickName = (String)message;
        break;
      }
      case 5:{
        xpnModel = (XpnPushModel)message;
        break;
      }
    }
  }
}
