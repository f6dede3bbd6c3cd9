/*
 * Receives the system chat list for the logged-in screen, parses it into sessions through the
 * fragment and hands them to updateList, but only while the fragment's activity is alive.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import android.util.Log;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.im.SystemChatList;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

import java.util.List;

class LoginSystemChatListCallback extends JsonTaskCallback {

    LoginSystemChatListCallback(SessionForLoginFragment sessionForLoginFragment) {
        fragment = sessionForLoginFragment;
    }

    public void onSuccess(Object obj) {
        onChatListLoaded((SystemChatList)obj);
    }

    public void onChatListLoaded(SystemChatList chatList) {
        if (UiUtils.isActivityAlive(fragment.getActivity())) {
            List sessions = fragment.parseSystemChats(chatList);
            fragment.updateList(sessions);
        }
    }

    /**
     * Errors are logged at debug level with the response content, and the list stays as it was.
     */
    public void onError(TaskError taskError) {
        Log.d("SessionForLoginFragment", taskError.getContent());
    }

    final SessionForLoginFragment fragment;
}
