/*
 * Handles the latest system messages. Each entry, in list order, becomes a SystemMessage bound to
 * the system conversation, with the conversation id as sender and the next local sequence. It is
 * converted to a SystemChatMessage and appended to the session store, and afterwards the fragment
 * shows its cached messages. On error it shows the server text if there is any, otherwise a
 * network-error string when offline or a fixed failure text; onFinish dismisses the progress
 * dialog.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.text.TextUtils;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.baselib.util2.ParseUtils;
import com.uc.searchbox.engine.dto.im.SystemChatMessageInfo;
import com.uc.searchbox.engine.dto.im.SystemChatMessageList;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.SystemChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;

import java.util.List;

class SystemChatLatestLoadTask extends JsonTaskCallback {
    final SystemChatFragment systemChatFragment;

    SystemChatLatestLoadTask(SystemChatFragment fragment) {
        systemChatFragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        onSystemMessagesLoaded((SystemChatMessageList) obj);
    }

    public void onSystemMessagesLoaded(SystemChatMessageList infoList) {
        List<SystemChatMessageInfo> chatMessageInfos = infoList.getList();
        // A null list adds nothing, but showCachedMessages(true) still runs and displays whatever
        // the session store already holds.
        if (chatMessageInfos != null) {
            int i = 0;
            for (int j = chatMessageInfos.size(); i < j; i++) {
                SystemMessage systemMessage = new SystemMessage(chatMessageInfos.get(i));
                systemMessage.setConversation(systemChatFragment.systemSession.getSystemConversation());
                systemMessage.setSenderId(ParseUtils.parseLong(systemChatFragment.systemSession.getSystemConversation().conversationId()));
                systemMessage.setLocalId(systemChatFragment.sessionManager.nextSequence(systemChatFragment.systemSession.getId()));
                SystemChatMessage chatMessage = systemChatFragment.messageConverter.dispatchSystemMessage(systemMessage);
                // Unlike the history loader, this appends with addMessage, so the store keeps the
                // list's order.
                systemChatFragment.sessionManager.addMessage(systemChatFragment.systemSession.getId(), chatMessage);
            }

        }
        systemChatFragment.showCachedMessages(true);
    }

    @Override
    public void onError(TaskError taskError) {
        // If there is no tip dialog or no error object, nothing is shown.
        if (systemChatFragment.tipDialog != null && taskError != null) {
            if (TextUtils.isEmpty(taskError.getContent())) {
                // Network availability is checked only when the error has no text.
                if (!NetworkUtil.isNetworkAvailable(systemChatFragment.getContext())) {
                    systemChatFragment.tipDialog.showMessage(systemChatFragment.getString(LifeServiceStringIds.network_error));
                } else {
                    systemChatFragment.tipDialog.showMessage("\u52A0\u8F7D\u7CFB\u7EDF\u6D88\u606F\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5\uFF01");
                }
            } else {
                systemChatFragment.tipDialog.showMessage(taskError.getContent());
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        systemChatFragment.dismissProgressDialog();
    }
}
