/*
 * Builds wukong IM messages for text, order, audio order, pay and reserve content without sending
 * them. Each factory puts its strings into a HashMap under fixed keys. It then asks the shared
 * MessageBuilder from ImServices for custom content tagged with two integer codes and wraps that
 * content in a Message. Callers such as MessageSender and PayConversationCallback send the result.
 */
package com.uc.searchbox.lifeservice.im.imkit.message.creator;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.im.imkit.base.ImServices;

import java.io.Serializable;
import java.util.HashMap;

public class ImMessageCreator
        implements Serializable {
    public static com.alibaba.wukong.im.Message createTextMessage(String content) {
        HashMap hashMap = new HashMap();
        hashMap.put("content", content);
        MessageBuilder mb = ImServices.getMessageBuilder();
        // Plain text uses the code pair 0x12F and 0x130, and no other factory here uses that pair.
        MessageContent mc = mb.buildCustomMessageContent(0x12F, 0x130, null, 0, hashMap);
        return mb.buildMessage(mc);
    }

    public static Message createOrderMessage(String content, String serviceType, String price, String
            orderTime, String orderNumber) {
        HashMap hashMap = new HashMap();
        hashMap.put("content", content);
        hashMap.put("service_type", serviceType);
        hashMap.put("price", price);
        hashMap.put("order_time", orderTime);
        hashMap.put("order_number", orderNumber);
        MessageBuilder mb = ImServices.getMessageBuilder();
        // Order and audio order share the first code 0x12C and differ only in the second: 0x12C
        // here, 0x12D for audio.
        MessageContent mc = mb.buildCustomMessageContent(0x12C, 0x12C, null, 0, hashMap);
        return mb.buildMessage(mc);
    }

    public static Message createAudioOrderMessage(String content, String serviceType, String audioAddress, String
            audioLength, String orderNumber) {
        HashMap hashMap = new HashMap();
        hashMap.put("content", content);
        hashMap.put("service_type", serviceType);
        hashMap.put("audio_address", audioAddress);
        hashMap.put("audio_length", audioLength);
        hashMap.put("order_number", orderNumber);
        MessageBuilder mb = ImServices.getMessageBuilder();
        MessageContent mc = mb.buildCustomMessageContent(0x12C, 0x12D, null, 0, hashMap);
        return mb.buildMessage(mc);
    }

    public static Message createPayMessage(String content, String paymessage, String orderNumber) {
        HashMap hashMap = new HashMap();
        hashMap.put("content", content);
        hashMap.put("pay_message", paymessage);
        hashMap.put("order_number", orderNumber);
        MessageBuilder mb = ImServices.getMessageBuilder();
        MessageContent mc = mb.buildCustomMessageContent(0x12D, 0x12E, null, 0, hashMap);
        return mb.buildMessage(mc);
    }

    /**
     * The caption goes under the key title, not content as in the other factories.
     */
    public static Message createReserveMessage(String content, String reserveContent, Service service) {
        HashMap hashMap = new HashMap();
        hashMap.put("title", content);
        hashMap.put("reserve_content", reserveContent);
        // Service id and name are added only for a non-null service whose uid is positive.
        // Otherwise the map carries just title and reserve_content.
        if (service != null) {
            if (service.uid > 0L) {
                hashMap.put("service_id", service.serviceId);
                hashMap.put("service_name", service.serviceTitle);
            }
        }
        MessageBuilder mb = ImServices.getMessageBuilder();
        MessageContent mc = mb.buildCustomMessageContent(0x12E, 0x12F, null, 0, hashMap);
        return mb.buildMessage(mc);
    }
}
