/*
 * Builds the logged-out message list from system chats fetched by key, shown through a
 * SessionListAdapter under a SessionListHeader. onActivityCreated takes the shared chat cache,
 * runs the base setup, opens the "im_prefs" preferences and only then sends the request with an
 * UnloginSystemChatListCallback bound to this fragment. parseSystemChats turns a fetched chat list
 * into SystemSessions carrying a fixed login hint and adds each to the cache, and updateList
 * places sessions in the adapter; both are package-visible rather than private. onDestroy undoes
 * the cache entries and the status bar tint listener that setup added.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.searchbox.engine.request2.SystemChatListByKeyRequest;
import com.uc.searchbox.engine.dto.im.SystemChat;
import com.uc.searchbox.engine.dto.im.SystemChatList;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.skin.ColorListener;
import com.uc.searchbox.skin.StatusBarTint;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;
import com.uc.searchbox.lifeservice.im.cache.ChatMessageCache;
import com.uc.searchbox.lifeservice.im.event.RefreshEvent;
import com.uc.searchbox.lifeservice.im.util.UiUtils;
import com.uc.searchbox.lifeservice.im.imkit.base.DisplayListAdapter;
import com.uc.searchbox.lifeservice.im.imkit.base.ListFragment;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessageContent;
import com.uc.searchbox.lifeservice.im.imkit.session.base.SystemConversationImpl;
import com.uc.searchbox.lifeservice.im.imkit.session.model.Session;
import com.uc.searchbox.lifeservice.im.imkit.session.model.SystemSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Session list for a logged-out user: system chats fetched by key, each carrying a fixed login
 * hint.
 */
public class SessionForUnloginFragment extends ListFragment {
    /**
     * Created by createAdapter with an empty list, so the first result given to updateList
     * replaces that list instead of being appended.
     */
    SessionListAdapter adapter;
    SessionListHeader headerView;
    private SharedPreferences sharedPreferences;
    private ChatMessageCache sessionManager;
    private int offset = 0;
    private TextView emptyView;
    /**
     * Added to StatusBarTint in onActivityCreated and removed in onDestroy, so it is registered
     * only while this fragment is alive.
     */
    private ColorListener messageCallback = new UnloginTitleColorListener(this);
    private int screenWidth;

    @Override
    public int getLayoutId() {
        return LayoutRes.session_list;
    }

    @Override
    public ListView findListView(View contentView) {
        ListView listView = (ListView) contentView.findViewById(LifeServiceViewIds.session_list);
        // The header is added to the list here, so it stays above every session row.
        headerView = new SessionListHeader(getActivity());
        listView.addHeaderView(headerView.getContentView());
        return listView;
    }

    @Override
    public DisplayListAdapter createAdapter(Activity activity) {
        adapter = new SessionListAdapter(activity);
        adapter.setList(new ArrayList<Session>());
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("unlogin page", "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d("unlogin page", "onActivityCreated");
        // Fetched before the base setup and the request, because parseSystemChats adds every
        // session it builds to this cache.
        sessionManager = CacheManager.getChatMessageCache();
        super.onActivityCreated(savedInstanceState);
        screenWidth = UiUtils.getDisplayWidth(getActivity());
        // Must be set before the request, because parseSystemChats reads this preference for every
        // chat.
        sharedPreferences = getActivity().getSharedPreferences("im_prefs", Context.MODE_PRIVATE);
        requestUnloginSessions();
        // The empty view is switched on after the request is sent; updateList hides emptyView once
        // a result arrives.
        adapter.setEmptyViewEnabled(true);
        StatusBarTint.addListener(messageCallback);
        // Posts the same refresh code, 24, that the logged-in list posts on its setup.
        EventHub.postOnMainThread(new RefreshEvent(24));
    }

    @Override
    protected void onViewsReady(View contentView) {
        emptyView = (TextView) contentView.findViewById(LifeServiceViewIds.list_empty);
        // mListView comes from the base class; the list shows this view in place of rows while its
        // adapter is empty.
        mListView.setEmptyView(emptyView);
    }

    @Override
    public void onResume() {
        // Rows are only redrawn here and no request is sent, so the chats are fetched once per
        // onActivityCreated, not on every resume.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    private void requestUnloginSessions() {
        SystemChatListByKeyRequest request = new SystemChatListByKeyRequest(new UnloginSystemChatListCallback(this));
        request.deliverResult(this);
    }

    final List<Session> parseSystemChats(SystemChatList chatList) {
        List<Session> systemSessions = new ArrayList<>();
        List<SystemChat> systemChats = chatList.getList();

        // Chats keep the order of the fetched list; an empty list yields an empty result.
        for (int i = 0; i < systemChats.size(); i++) {
            SystemChat systemChat = systemChats.get(i);
            // Every chat gets the current time in milliseconds as its creation time, replacing the
            // server value.
            systemChat.setCreateTime(System.currentTimeMillis());
            SystemConversationImpl conversation = new SystemConversationImpl(systemChat);
            // A true flag gives 0 unread. A missing or false flag gives 1.
            if (!sharedPreferences.getBoolean("login msg unread", false)) {
                systemChat.setMsgNum(1);
            } else {
                systemChat.setMsgNum(0);
            }
            SystemMessage message = new SystemMessage();
            // The message time is in seconds while the chat time above is in milliseconds:
            // 12_345_000 ms gives 12_345.
            message.setCreatedTime(System.currentTimeMillis() / 1000);
            message.setConversation(conversation);
            // The hint uses content type -105, the same type the logged-in list gives its login
            // prompt.
            message.setSystemMessageContent(new SystemMessageContent() {
                @Override
                public String content() {
                    return "登录后发布技能服务赚零花钱";
                }

                @Override
                public int type() {
                    return -105;
                }
            });

            // The hint message always replaces any last message built from the chat in the
            // constructor.
            conversation.setLastMessage(message);

            SystemSession session = new SystemSession(conversation);

            systemSessions.add(session);

            // The session is both returned and cached, and onDestroy removes it again through
            // clearSessions.
            sessionManager.addSession(session);
        }
        return systemSessions;
    }

    @Override
    public void onDestroy() {
        // Clears only the cached sessions, unlike the logged-in list, which clears the whole
        // CacheManager.
        sessionManager.clearSessions();
        // No EventHub.unregister is needed here, because this fragment never registers with
        // EventHub.
        StatusBarTint.removeListener(messageCallback);
        super.onDestroy();
    }

    /**
     * The first result replaces the empty list set in createAdapter; any later result goes to
     * addSessions and is added after the existing rows.
     */
    final void updateList(List<Session> result) {
        List<Session> sessions = adapter.getList();
        if (sessions == null || sessions.isEmpty()) {
            adapter.setList(result);
        } else {
            adapter.addSessions(result);
        }
        // emptyView is assigned in onViewsReady, so this needs the views to be ready before
        // results arrive.
        emptyView.setVisibility(View.GONE);
    }
}
