/*
 * Handles a page of older system messages. Each entry is taken newest first and wrapped as a
 * SystemMessage bound to the system conversation, with the conversation id as sender and the next
 * local sequence. It is converted to a SystemChatMessage and prepended both to a local list and to
 * the session store. The list is then inserted at the top of the adapter and the refresh finishes;
 * an empty page or an error only finishes the refresh.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.ParseUtils;
import com.uc.searchbox.engine.dto.im.SystemChatMessageInfo;
import com.uc.searchbox.engine.dto.im.SystemChatMessageList;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.SystemChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;

import java.util.ArrayList;
import java.util.List;

class SystemChatHistoryLoadTask extends JsonTaskCallback {
    final SystemChatFragment systemChatFragment;

    SystemChatHistoryLoadTask(SystemChatFragment fragment) {
        systemChatFragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        onHistoryLoaded((SystemChatMessageList) obj);
    }

    public void onHistoryLoaded(SystemChatMessageList itemList) {
        List<SystemChatMessageInfo> chatMessageInfos = itemList.getList();
        // A null list is treated the same as an empty page.
        if (chatMessageInfos == null || chatMessageInfos.isEmpty()) {
            systemChatFragment.pullRefreshLayout.finishRefresh(1);
            return;
        }

        // The page goes ahead of what the session store and the adapter already hold.
        List<ChatMessage> chatMessages = new ArrayList<>();
        // Walk from the newest entry back, prepending so the list ends up oldest first
        int i = chatMessageInfos.size() - 1;
        // The loop exits only through the return once i reaches -1. For example, 3 entries are
        // processed at indexes 2, 1 and 0, and then inserted.
        do {
            if (-1 >= i) {
                systemChatFragment.chatAdapter.insertMessages(0, chatMessages);
                // Selecting index size - 1, the newest inserted entry, keeps the view beside the
                // messages that were already shown. For example, 3 inserted entries select index
                // 2.
                systemChatFragment.mListView.setSelection(chatMessages.size() - 1);
                systemChatFragment.pullRefreshLayout.finishRefresh(1);
                return;
            }
            com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage systemMessage = new com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage(
                    chatMessageInfos.get(i));
            systemMessage.setConversation(systemChatFragment.systemSession.getSystemConversation());
            systemMessage.setSenderId(ParseUtils.parseLong(systemChatFragment.systemSession.getSystemConversation().conversationId()));
            systemMessage.setLocalId(systemChatFragment.sessionManager.nextSequence(systemChatFragment.systemSession.getId()));
            SystemChatMessage chatMessage = systemChatFragment.messageConverter.dispatchSystemMessage(systemMessage);
            chatMessages.add(0, chatMessage);
            systemChatFragment.sessionManager.addMessageAt(0, systemChatFragment.systemSession.getId(), chatMessage);
            i--;
        } while (true);
    }

    @Override
    public void onError(TaskError taskerror) {
        taskerror.getContent();
        systemChatFragment.pullRefreshLayout.finishRefresh(1);
    }
}
