/*
 * Registers the IM kit's session and chat message model classes through the inherited reg of
 * ViewHolderRegistrar, each under a string group key. The two session classes go under
 * session_list and the 32 message classes under chat_message. bootwrapped holds no state and does
 * nothing but these calls. A model class missing from this list gets no registration from this
 * code.
 */
package com.uc.searchbox.lifeservice.im.imkit.route;

import com.uc.searchbox.holder.ViewHolderRegistrar;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.AudioReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.AudioSendMessage;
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
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ImageReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ImageSendMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.LoginReceiveSystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.OpenOrderReceiveSystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.OpenSerivceReceiveSystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.OrderAudioReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.OrderAudioSendMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.OrderForSmallNumberReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.OrderForSmallNumberSendMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.OrderReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.OrderSendMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.PayReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.PaySendMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ReserveReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ReserveSendMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.SysmsgMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.TextReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.TextReceiveSystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.TextSendMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.TextSendSystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.session.model.SingleSession;
import com.uc.searchbox.lifeservice.im.imkit.session.model.SystemSession;

public class ImRouteRegister extends ViewHolderRegistrar {


    /**
     * A new message model needs its own reg call here with the chat_message key, or session_list
     * for a session model.
     */
    public static void bootwrapped() {
        // System and single-chat sessions share the session_list key.
        reg(SystemSession.class, "session_list");
        reg(SingleSession.class, "session_list");

        // Received text plus the login, open-service and open-order system notices, all under
        // chat_message.
        reg(TextReceiveMessage.class, "chat_message");
        reg(TextReceiveSystemMessage.class, "chat_message");
        reg(LoginReceiveSystemMessage.class, "chat_message");
        reg(OpenSerivceReceiveSystemMessage.class, "chat_message");
        reg(OpenOrderReceiveSystemMessage.class, "chat_message");

        // Outgoing text and system text, then pay messages in both directions.
        reg(TextSendMessage.class, "chat_message");
        reg(TextSendSystemMessage.class, "chat_message");
        reg(PaySendMessage.class, "chat_message");
        reg(PayReceiveMessage.class, "chat_message");

        // Order messages, plain and audio, each registered as a send class and a receive class.
        reg(OrderSendMessage.class, "chat_message");
        reg(OrderReceiveMessage.class, "chat_message");
        reg(OrderAudioSendMessage.class, "chat_message");
        reg(OrderAudioReceiveMessage.class, "chat_message");

        // Generic system message model, registered once.
        reg(SysmsgMessage.class, "chat_message");

        // Image and audio messages, each as a send and receive pair.
        reg(ImageSendMessage.class, "chat_message");
        reg(ImageReceiveMessage.class, "chat_message");

        reg(AudioSendMessage.class, "chat_message");
        reg(AudioReceiveMessage.class, "chat_message");

        // Reserve messages in both directions.
        reg(ReserveReceiveMessage.class, "chat_message");
        reg(ReserveSendMessage.class, "chat_message");

        // Small-number order messages in both directions.
        reg(OrderForSmallNumberReceiveMessage.class, "chat_message");
        reg(OrderForSmallNumberSendMessage.class, "chat_message");

        // Ten Deprecated classes: text, pay, order, order audio and reserve each have a send and a
        // receive variant. They mirror the current classes registered above, and both sets share
        // the chat_message key.
        reg(DeprecatedTextReceiveMessage.class, "chat_message");
        reg(DeprecatedTextSendMessage.class, "chat_message");
        reg(DeprecatedPaySendMessage.class, "chat_message");
        reg(DeprecatedPayReceiveMessage.class, "chat_message");
        reg(DeprecatedOrderSendMessage.class, "chat_message");
        reg(DeprecatedOrderReceiveMessage.class, "chat_message");
        reg(DeprecatedOrderAudioSendMessage.class, "chat_message");
        reg(DeprecatedOrderAudioReceiveMessage.class, "chat_message");
        reg(DeprecatedReserveReceiveMessage.class, "chat_message");
        reg(DeprecatedReserveSendMessage.class, "chat_message");
    }
}
