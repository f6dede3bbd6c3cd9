package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.UserListener;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.ParseUtils;
import com.uc.searchbox.engine.request2.SystemChatInfoRequest;
import com.uc.searchbox.engine.request2.SystemChatListRequest;
import com.uc.searchbox.engine.dto.im.SystemChat;
import com.uc.searchbox.engine.dto.im.SystemChatList;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.skin.ColorListener;
import com.uc.searchbox.skin.StatusBarTint;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;
import com.uc.searchbox.lifeservice.im.cache.ChatMessageCache;
import com.uc.searchbox.lifeservice.im.event.AuthEvent;
import com.uc.searchbox.lifeservice.im.event.RefreshEvent;
import com.uc.searchbox.lifeservice.im.event.MessageViewEvent;
import com.uc.searchbox.lifeservice.im.util.UiUtils;
import com.uc.searchbox.lifeservice.im.imkit.base.DisplayListAdapter;
import com.uc.searchbox.lifeservice.im.imkit.base.ImServices;
import com.uc.searchbox.lifeservice.im.imkit.base.ListFragment;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatFragment;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessageContent;
import com.uc.searchbox.lifeservice.im.imkit.session.base.SystemConversationImpl;
import com.uc.searchbox.lifeservice.im.imkit.session.model.Session;
import com.uc.searchbox.lifeservice.im.imkit.session.model.SingleSession;
import com.uc.searchbox.lifeservice.im.imkit.session.model.SystemSession;
import com.uc.searchbox.message.base.ListConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Session list for a logged-in user, mixing system chats and IM conversations. Listeners are bound
 * in onActivityCreated and removed in onDestroy.
 */
public class SessionForLoginFragment extends ListFragment {
    SessionListAdapter adapter;
    SessionListHeader headerView;
    private AuthService authService;
    private ChatMessageCache sessionManager;
    boolean running;
    private int offset = 0;
    private ConversationService conversationService;
    private ColorListener messageCallback = new LoginTitleColorListener(this);
    private UserListener userListener = new LoginUserListener(this);
    private ConversationListener conversationListener = new LoginConversationListener(this);

    private ConversationChangeListener conversationChangeListener = new LoginConversationChangeListener(
            this);

    @Override
    public int getLayoutId() {
        return LayoutRes.session_list;
    }

    @Override
    public ListView findListView(View contentView) {
        ListView listView = (ListView) contentView.findViewById(LifeServiceViewIds.session_list);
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
    public void onActivityCreated(Bundle savedInstanceState) {
        // The engine is reinitialised before any service is fetched, so the services come from the
        // current engine.
        ImHelper.reinitImEngineIfNeeded();
        authService = ImServices.getAuthService();
        conversationService = ImServices.getConversationService();
        sessionManager = CacheManager.getChatMessageCache();
        // The services and the cache are assigned before the base setup runs and before any
        // listener is bound.
        super.onActivityCreated(savedInstanceState);
        bindConversationListeners();
        EventHub.register(this);
        StatusBarTint.addListener(messageCallback);
        EventHub.postOnMainThread(new RefreshEvent(24));
        // This is turned off again by updateList once results arrive.
        adapter.setEmptyViewEnabled(true);
    }

    private void bindConversationListeners() {
        // //////////bind ui listeners///
        conversationService.addConversationListener(conversationListener);
        conversationService.addConversationChangeListener(conversationChangeListener);
        ImServices.getUserService().addUserListener(userListener);
    }

    /**
     * Only non-empty results with a real what code are posted. When handler is null they are
     * dropped. handleMessage applies them.
     */
    final void dispatchSessions(List<Conversation> convations, int what) {
        List<Session> sessions = convertToSessions(convations);
        if (sessions.size() > 0 && what != -1 && handler != null) {
            Message message = handler.obtainMessage(what);
            message.obj = sessions;
            handler.sendMessage(message);
        }
    }

    final List<Session> convertToSessions(List<Conversation> convations) {
        return ListConverter.convertAll(convations, new ConversationToSessionConverter(this));
    }

    /**
     * Only type 1 conversations become sessions; any other type yields null. Sessions with
     * notifications off have them switched on.
     */
    public Session toSession(Conversation convation) {
        Session session = null;
        if (convation.type() == 1) {
            session = new SingleSession(convation);
        }
        if (session != null) {
            session.setCurrentUserId(getCurrentUserId());
            if (!session.isNotificationEnabled()) {
                session.updateNotification(true, null);
            }
        }
        return session;
    }

    private long getCurrentUserId() {
        return LifeServiceApp.getLaunchTime();
    }

    @Override
    public void onResume() {
        ImHelper.reinitImEngineIfNeeded();
        // Loads only when logged in and the list is empty, so returning to the screen does not add
        // duplicate sessions.
        if (ImServices.getAuthService().isLogin() && adapter.getList().isEmpty()) {
            loadSessions();
        }
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    private void loadSessions() {
        requestSystemChats(0, 0);
        listConversations();
    }

    private void requestSystemChats(int start, int count) {
        SystemChatListRequest request = new SystemChatListRequest(
                new LoginSystemChatListCallback(this));
        // Paging is applied only when both values are nonzero. The call with (0, 0) sends the
        // request unpaged.
        if (start != 0 && count != 0) {
            request.setPaging(start, count);
        }
        request.deliverResult(this);
    }

    final List<Session> parseSystemChats(SystemChatList chatList) {
        List<Session> systemSessions = new ArrayList<>();
        List<SystemChat> systemChats = chatList.getList();

        for (int i = 0; i < systemChats.size(); i++) {
            SystemChat systemChat = systemChats.get(i);
            SystemConversationImpl conversation = new SystemConversationImpl(systemChat);
            // When not logged in, each chat shows one unread and a fixed login prompt as its last
            // message, replacing any message built from the server data.
            if (!authService.isLogin()) {
                systemChat.setMsgNum(1);
                SystemMessage message = new SystemMessage();
                message.setConversation(conversation);
                message.setSystemMessageContent(new SystemMessageContent() {
                    @Override
                    public String content() {
                        return "请登录";
                    }

                    @Override
                    public int type() {
                        return -105;
                    }
                });

                conversation.setLastMessage(message);
            }

            SystemSession session = new SystemSession(conversation);
            systemSessions.add(session);
            // Sessions are also kept in the shared cache. onDestroy clears the whole CacheManager.
            sessionManager.addSession(session);
        }
        return systemSessions;
    }

    @Override
    public void onDestroy() {
        // Mirrors bindConversationListeners so no listener outlives the fragment.
        conversationService.removeConversationChangeListener(conversationChangeListener);
        conversationService.removeConversationListener(conversationListener);
        ImServices.getUserService().removeUserListener(userListener);

        CacheManager.clear();
        EventHub.unregister(this);
        StatusBarTint.removeListener(messageCallback);
        super.onDestroy();
    }

    private void requestSystemChat(SystemMessage message) {
        // If parsing throws NumberFormatException, subId stays 0 and the request is still sent.
        long subId = 0;
        try {
            subId = ParseUtils.parseLong(message.getSubId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        SystemChatInfoRequest request = new SystemChatInfoRequest(
                new LoginSystemChatCallback(this, message), subId, 1);
        request.deliverResult(null);

    }

    public void onEventMainThread(RefreshEvent event) {
        if (event.message == 20) {
            adapter.removeSession((String) event.obj);
        }
    }

    public void onEventMainThread(AuthEvent event) {
        if (event.message == 37) {
            adapter.clear();
        }
    }

    /**
     * For each message, a known session is re-sorted and redrawn, and event 11 is re-posted when
     * this fragment is not resumed. An unknown session has its chat info fetched instead.
     */
    public void onEventMainThread(MessageViewEvent event) {
        if (event.message == 10) {
            for (int i = 0; i < event.getSystemMessages().size(); i++) {
                SystemMessage message = event.getSystemMessages().get(i);
                int index = adapter.indexOfSessionId(message.getSubId());

                if (index != -1) {
                    adapter.sort();
                    adapter.notifyDataSetChanged();
                    if (!isResumed()) {
                        MessageViewEvent ev = new MessageViewEvent(11);
                        ev.setSystemMessage(message);
                        EventHub.postOnMainThread(ev);
                    }
                } else {
                    requestSystemChat(message);
                }
            }

        }
    }

    private void listConversations() {
        conversationService.listConversations(new LoginConversationListCallback(this),
                Integer.MAX_VALUE, 3);
    }

    final void handleStatusCode(String code) {
        // Relogin happens only for code "408" while the network is connected. Any other code is
        // ignored.
        if ("408".equals(code) && UiUtils.isNetworkConnected(AppState.getAppContext())) {
            ImHelper.reloginWithListener(new LoginConnectionListener(this));
        }
    }

    /**
     * The first result replaces an empty list and later results are appended. Either way the empty
     * view is hidden.
     */
    final void updateList(List<Session> result) {
        List<Session> sessions = adapter.getList();
        if (sessions == null || sessions.isEmpty()) {
            adapter.setList(result);
        } else {
            adapter.addSessions(result);
        }
        adapter.setEmptyViewEnabled(false);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void handleMessage(Message message) {
        // 1 inserts at the top and re-sorts, 2 refreshes the unread state, 3 updates and re-sorts,
        // 4 also informs an open ChatFragment, and 5 removes by id.
        super.handleMessage(message);
        if (message.what == 1) {
            List<Session> foundSessions = (List<Session>) message.obj;
            adapter.insertSessions(0, foundSessions);
            adapter.sort();
            adapter.notifyDataSetChanged();
        } else if (message.what == 2) {
            List<Session> addSessions = (List<Session>) message.obj;
            adapter.refreshItems(addSessions, "unread");
        } else if (message.what == 3) {
            List<Session> updateSessions = (List<Session>) message.obj;
            adapter.updateSessions(updateSessions);
            adapter.sort();
            adapter.notifyDataSetChanged();
        } else if (message.what == 4) {
            List<Session> updateSessions = (List<Session>) message.obj;
            // The ChatFragment is informed only while it is registered with EventHub, and before
            // this list is re-sorted.
            ChatFragment chatFragment = (ChatFragment) EventHub.getRegistered(ChatFragment.class);
            if (chatFragment != null) {
                chatFragment.updateSession(updateSessions);
            }

            adapter.updateSessions(updateSessions);
            adapter.sort();
            adapter.notifyDataSetChanged();
        } else if (message.what == 5) {
            adapter.removeSession((String) message.obj);
        }
    }
}
