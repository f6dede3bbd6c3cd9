/*
 * Receives the system chat list for the logged-out screen and, while the activity is alive, turns
 * off the adapter's empty view, parses the chats through the fragment and shows them with
 * updateList.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.im.SystemChatList;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

import java.util.List;

class UnloginSystemChatListCallback extends JsonTaskCallback {

    UnloginSystemChatListCallback(SessionForUnloginFragment sessionForUnloginFragment) {
        fragment = sessionForUnloginFragment;
    }

    public void onSuccess(Object obj) {
        onChatListLoaded((SystemChatList)obj);
    }

    public void onChatListLoaded(SystemChatList chatList) {
        if (UiUtils.isActivityAlive(fragment.getActivity())) {
            fragment.adapter.setEmptyViewEnabled(false);
            List systemChats = fragment.parseSystemChats(chatList);
            fragment.updateList(systemChats);
        }
    }

    public void onError(TaskError taskError) {
        taskError.getContent();
    }

    final SessionForUnloginFragment fragment;
}
