/*
 * Turns a system chat loaded from the server into a session and message for the logged-in session
 * list. The chat is wrapped as a conversation and session and stored in the chat message cache.
 * The pending system message is then numbered, dispatched and cached under that session. Last, the
 * session is added to the adapter on the UI thread.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import android.util.Log;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.im.SystemChat;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;
import com.uc.searchbox.lifeservice.im.imkit.base.ImServices;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.SystemChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.session.base.SystemConversationImpl;
import com.uc.searchbox.lifeservice.im.imkit.session.model.SystemSession;

class LoginSystemChatCallback extends JsonTaskCallback {

    LoginSystemChatCallback(SessionForLoginFragment sessionForLoginFragment, SystemMessage systemMessage1) {
        fragment = sessionForLoginFragment;
        systemMessage = systemMessage1;
    }

    public void onSuccess(Object obj) {
        onSystemChatLoaded((SystemChat)obj);
    }

    public void onSystemChatLoaded(SystemChat chat) {
        SystemConversationImpl systemConversation = new SystemConversationImpl(chat);
        SystemSession systemSession1 = new SystemSession(systemConversation);
        CacheManager.getChatMessageCache().addSession(systemSession1);
        // The session is already in the cache, and the local id comes from the cache's sequence
        // for its id; it is set before dispatchSystemMessage, so the dispatched message carries
        // it.
        systemMessage.setLocalId(CacheManager.getChatMessageCache().nextSequence(systemSession1.getId()));
        SystemChatMessage systemChatMessage = ImServices.getChatManager().dispatchSystemMessage(systemMessage);
        CacheManager.getChatMessageCache().addMessage(systemSession1.conversationId(), systemChatMessage);
        // View.post runs AddSystemSessionRunnable on the UI thread, where the adapter is changed
        // and notified.
        fragment.mLayout.post(new AddSystemSessionRunnable(this, systemSession1));
    }

    public void onError(TaskError taskError) {
        // Failures are only logged, so no session or message is added.
        Log.e("SessionForLoginFragment", (new StringBuilder()).append("failure:").append(taskError.getException().getMessage()).toString());
    }

    final SessionForLoginFragment fragment;
    final SystemMessage systemMessage;
}
