/*
 * Handles the loaded conversation list for the logged-in screen: conversations become Sessions and
 * are shown, then the profiles of each session's other peer are requested, and
 * LoginUserListCallback caches them and redraws the list.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.imkit.base.ImServices;
import com.uc.searchbox.lifeservice.im.imkit.session.model.Session;

import java.util.ArrayList;
import java.util.List;

class LoginConversationListCallback implements Callback<List<Conversation>> {

    LoginConversationListCallback(SessionForLoginFragment sessionForLoginFragment) {
        fragment = sessionForLoginFragment;
    }

    public void onProgress(List<Conversation> list, int i) {
    }

    public void onSuccess(List<Conversation> list) {
        // Conversion runs before the activity check, so it happens even when the result is then
        // dropped because the activity is gone or finishing.
        List sessions = fragment.convertToSessions(list);
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (sessions != null) {
                fragment.updateList(sessions);
                // Holds one peer id per session in list order, so three sessions give three ids,
                // repeated peers included.
                List listIds = new ArrayList();
                for (int i = 0; i < sessions.size(); i++)
                    listIds.add(Long.valueOf(ImHelper.getOtherPeerId(((Session) sessions.get(i)).getConversation())));

                IMEngine.setUserAvailable(true);
                ImServices.getUserService().listUsers(new LoginUserListCallback(this), listIds);
            }
        }
    }

    /**
     * Only the first error string is used, passed to the fragment as the status code.
     */
    public void onException(String s, String s1) {
        fragment.handleStatusCode(s);
    }

    final SessionForLoginFragment fragment;
}
