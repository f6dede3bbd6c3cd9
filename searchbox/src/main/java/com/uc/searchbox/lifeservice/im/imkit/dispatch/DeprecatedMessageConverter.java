/*
 * Turns an IM Message into one of the legacy ChatMessage view models for display. Self-created
 * messages are read as text, and Gson parses that text as a TextExtraMessage, whose action picks a
 * send or receive variant of order, order audio, pay, reserve or plain text. System messages map
 * to SysmsgMessage without reading their content. The converter keeps no fields, so each convert
 * call depends only on the message passed in and the launch time.
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.DeprecatedOrderAudioReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.DeprecatedOrderAudioSendMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.DeprecatedOrderReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.DeprecatedOrderSendMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.DeprecatedPayReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.DeprecatedPaySendMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.DeprecatedReserveReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.DeprecatedReserveSendMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.DeprecatedTextReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.DeprecatedTextSendMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.SysmsgMessage;
import com.uc.searchbox.lifeservice.im.imkit.message.base.TextExtraMessage;

/**
 * @deprecated 已废弃
 */
@Deprecated
public class DeprecatedMessageConverter {
    /**
     * Holds no state, so one instance can serve any number of convert calls.
     */
    public DeprecatedMessageConverter() {

    }

    /**
     * Picks the view model for a legacy text message. The creator type and whether senderId equals
     * LifeServiceApp.getLaunchTime() choose between send and receive variants, and the JSON action
     * picks the kind.
     */
    public ChatMessage convert(Message message) {
        // Stays null until one of the creator-type branches assigns a model.
        ChatMessage chatMessage = null;
        if (Message.CreatorType.SELF == message.creatorType()) {
            // Self-created messages must carry text content; any other content type fails this
            // cast.
            String content = ((MessageContent.TextContent) message.messageContent()).text();
            if (message.senderId() == LifeServiceApp.getLaunchTime()) {
                try {
                    // The text is parsed as JSON. Action 1 maps to order, 2 to order audio, 3 to
                    // pay and 4 to reserve; any other value gives a plain text message.
                    TextExtraMessage extraMessage = new Gson().fromJson(content, TextExtraMessage.class);
                    if (extraMessage == null) {
                        // Gson returns null for empty input, and throwing here sends that case
                        // into the catch below, so empty text falls back to a plain text model.
                        throw new JsonParseException("Empty content");
                    }
                    if (extraMessage.getAction() == 1) {
                        chatMessage = new DeprecatedOrderSendMessage();
                    } else if (extraMessage.getAction() == 2) {
                        chatMessage = new DeprecatedOrderAudioSendMessage();
                    } else if (extraMessage.getAction() == 3) {
                        chatMessage = new DeprecatedPaySendMessage();
                    } else if (extraMessage.getAction() == 4) {
                        chatMessage = new DeprecatedReserveSendMessage();
                    } else {
                        // An action outside 1 to 4, such as 7, still yields a plain text model,
                        // and the parsed extra is attached to it on the next line.
                        chatMessage = new DeprecatedTextSendMessage();
                    }
                    // Set only when parsing succeeded, so the fallback models built in the catch
                    // carry no extra message.
                    chatMessage.setExtraMessage(extraMessage);
                } catch (JsonParseException e) {
                    // Gson's syntax errors extend JsonParseException, so text that is not valid
                    // JSON for TextExtraMessage lands here and becomes a plain send message.
                    chatMessage = new DeprecatedTextSendMessage();
                }
            } else {
                // Mirrors the send branch with the same action numbers but builds receive
                // variants.
                try {
                    TextExtraMessage extraMessage = new Gson().fromJson(content, TextExtraMessage.class);
                    if (extraMessage == null) {
                        throw new JsonParseException("Empty content");
                    }
                    if (extraMessage.getAction() == 1) {
                        chatMessage = new DeprecatedOrderReceiveMessage();
                    } else if (extraMessage.getAction() == 2) {
                        chatMessage = new DeprecatedOrderAudioReceiveMessage();
                    } else if (extraMessage.getAction() == 3) {
                        chatMessage = new DeprecatedPayReceiveMessage();
                    } else if (extraMessage.getAction() == 4) {
                        chatMessage = new DeprecatedReserveReceiveMessage();
                    } else {
                        chatMessage = new DeprecatedTextReceiveMessage();
                    }
                    chatMessage.setExtraMessage(extraMessage);
                } catch (JsonParseException e) {
                    // Same fallback as the send side: unparsable or empty text becomes a plain
                    // received text model.
                    chatMessage = new DeprecatedTextReceiveMessage();
                }
            }
        } else if (Message.CreatorType.SYSTEM == message.creatorType()) {
            // No content cast happens here, so system messages may carry any content type.
            chatMessage = new SysmsgMessage();
        }

        // The source message is attached whichever branch chose the type.
        chatMessage.setMessage(message);

        return chatMessage;
    }
}
