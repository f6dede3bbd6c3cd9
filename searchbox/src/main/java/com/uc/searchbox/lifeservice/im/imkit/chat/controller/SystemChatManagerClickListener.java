/*
 * Opens the system chat management page when the action is clicked. Past the fast-click check it
 * builds a TitleBarFragmentActivity intent that hosts ChatSystemManagerFragment and passes the
 * session's conversation id as "session_conversation". It then registers the system session with
 * the session manager and starts the activity.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.content.Intent;

import com.uc.searchbox.commonui.view.ActionClickListener;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.im.imkit.manager.ChatSystemManagerFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

class SystemChatManagerClickListener implements ActionClickListener {
    final SystemChatFragment systemChatFragment;

    SystemChatManagerClickListener(SystemChatFragment fragment) {
        systemChatFragment = fragment;
    }

    @Override
    public void onActionClick() {
        // Ignore rapid repeated clicks
        if (!UiUtils.isFastClick()) {
            Intent intent = TitleBarFragmentActivity.createIntentWithName(systemChatFragment.getActivity(), systemChatFragment.getString(LifeServiceStringIds.chat_manager),
                    null, ChatSystemManagerFragment.class);
            intent.putExtra("session_conversation", systemChatFragment.systemSession.conversationId());
            // The session is added before startActivity is called, so it is already in the manager
            // when the new page is launched.
            systemChatFragment.sessionManager.addSession(systemChatFragment.systemSession);
            systemChatFragment.startActivity(intent);
        }
    }
}
