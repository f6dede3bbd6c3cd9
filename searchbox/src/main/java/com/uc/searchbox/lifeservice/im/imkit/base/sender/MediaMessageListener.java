/*
 * Listens to the IM engine's message changes. Each added or changed batch is converted to chat
 * rows and posted as one event. Then each added message that passes the sender and open-chat check
 * bumps the shared unread count in ChatStateManager and refreshes the system notification. The
 * sender supplies the Context used for the notification.
 */
package com.uc.searchbox.lifeservice.im.imkit.base.sender;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;
import com.uc.searchbox.commonui.util.NotificationHelper;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.event.ChatMessagesEvent;
import com.uc.searchbox.lifeservice.im.imkit.base.ImServices;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatStateManager;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands new and changed IM messages to the open pages (ChatMessagesEvent 53 and 55), and raises
 * the new-message notification and the message tab's badge for messages of others whose chat is
 * not open.
 */
class MediaMessageListener implements MessageListener {
    final MediaMessageSender sender;

    MediaMessageListener(MediaMessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void onAdded(List<Message> addedList, DataType dataType) {
        // The whole batch is posted before any unread counting, including messages that will raise
        // no notification.
        post(53, addedList);
        ChatStateManager state = ChatStateManager.getInstance();
        for (Message message : addedList) {
            // A message counts only when its senderId differs from LifeServiceApp.getLaunchTime()
            // and its conversation is not the one ChatStateManager reports as open. Each such
            // message bumps the count and reposts the notification, so a batch of three qualifying
            // messages adds three.
            if (message.senderId() != LifeServiceApp.getLaunchTime()
                    && !message.conversation().conversationId().equals(state.getOpenChatId())) {
                state.incrementUnreadCount();
                notifyUnread(sender.mContext, state);
            }
        }
    }

    @Override
    public void onChanged(List<Message> changedList) {
        post(55, changedList);
    }

    @Override
    public void onRemoved(List<Message> removedList) {
    }

    private void post(int code, List<Message> messages) {
        List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
        // Entries that convertMessages returns as null are dropped; the event is still posted when
        // none remain.
        for (ChatMessage chatMessage : ImServices.getChatManager().convertMessages(messages)) {
            if (chatMessage != null) {
                chatMessages.add(chatMessage);
            }
        }
        ChatMessagesEvent event = new ChatMessagesEvent(code);
        event.setChatMessages(chatMessages);
        EventHub.postOnMainThread(event);
    }

    private void notifyUnread(Context context, ChatStateManager state) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The empty Intent covers a package with no launch activity. The notification id doubles
        // as the request code, so with FLAG_UPDATE_CURRENT each message updates the same
        // PendingIntent rather than adding one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, state.getNotificationId(),
                intent != null ? intent : new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String text = context.getString(LifeServiceStringIds.new_message_notify_content);
        NotificationHelper.showNotification(context, 0, text, context.getString(LifeServiceStringIds.app_name),
                text, pendingIntent, state.getNotificationId());
        // The broadcast goes out after onAdded has already incremented the count.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.uc.action.UNREAD_MSG"));
    }
}
