package com.uc.searchbox.lifeservice.im.imkit.session.base;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.im.SystemChat;

/**
 * On success this swaps in the fetched SystemChat, so title, icon and counts follow the new data.
 * On error the old chat is kept.
 */
class SystemConversationSyncTask extends JsonTaskCallback {
    final SystemConversationImpl conversation;

    SystemConversationSyncTask(SystemConversationImpl conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onSuccess(Object object) {
        // Assumes the result is a SystemChat. Any other type throws ClassCastException.
        SystemChat chat = (SystemChat) object;
        updateChat(chat);
    }

    public void updateChat(SystemChat systemChat) {
        conversation.mSystemChat = systemChat;
    }

    @Override
    public void onError(TaskError error) {
    }
}
