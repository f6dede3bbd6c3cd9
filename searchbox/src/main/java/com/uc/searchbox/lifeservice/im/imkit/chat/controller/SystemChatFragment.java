/*
 * Shows the messages of one system conversation, found in the shared ChatMessageCache by the
 * "session_conversation" intent extra; the activity finishes when no session matches. When logged
 * in, it shows the cached messages or, if there are none, fetches the latest ones with
 * SystemChatMessageListRequest. When logged out, it shows only the conversation's last message.
 * Pulling down loads 10 older messages, offset by the cache's read count. Live changes arrive
 * through EventHub: login AuthEvent codes add the account button and reload, and MessageViewEvent
 * code 11 appends new messages that belong to this conversation.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.uc.searchbox.baselib.util2.ParseUtils;
import com.uc.searchbox.commonui.ptr.PtrClassicFrameLayout;
import com.uc.searchbox.commonui.ptr.PtrFrameLayout;
import com.uc.searchbox.commonui.ptr.PtrHandler;
import com.uc.searchbox.commonui.ptr.PtrHelper;
import com.uc.searchbox.engine.request2.SystemChatMessageListRequest;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;
import com.uc.searchbox.lifeservice.im.cache.ChatMessageCache;
import com.uc.searchbox.lifeservice.im.event.AuthEvent;
import com.uc.searchbox.lifeservice.im.event.MessageViewEvent;
import com.uc.searchbox.lifeservice.im.imkit.base.DisplayListAdapter;
import com.uc.searchbox.lifeservice.im.imkit.base.ImServices;
import com.uc.searchbox.lifeservice.im.imkit.base.ListFragment;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.dispatch.ChatMessageDispatcher;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.session.model.SystemSession;
import com.uc.searchbox.lifeservice.im.imkit.widget.ChatLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SystemChatFragment extends ListFragment implements PtrHandler {

    SystemSession systemSession;
    private Handler handler;
    ChatMessageAdapter chatAdapter;
    ChatMessageCache sessionManager;
    ChatMessageDispatcher messageConverter;
    PtrClassicFrameLayout pullRefreshLayout;
    private ChatLinearLayout rootLayout;
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // If no session matches, the activity is finished, but super.onViewCreated still runs and
        // systemSession stays null.
        sessionManager = CacheManager.getChatMessageCache();
        systemSession = sessionManager.getSession(getActivity().getIntent().getStringExtra("session_conversation"));
        if (systemSession != null) {
            // The session is synced before its unread count is reset.
            systemSession.sync();
            systemSession.resetUnreadCount();
        } else {
            getActivity().finish();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView must run first because it fills mLayout, which is then searched for
        // the pull-refresh view and cast to ChatLinearLayout. The layout's root must be a
        // ChatLinearLayout or the cast throws.
        super.onCreateView(inflater, container, savedInstanceState);
        initRefreshLayout(mLayout);
        rootLayout = (ChatLinearLayout) mLayout;
        rootLayout.setOnLayoutResizeListener(new SizeChangedListener(this));
        messageConverter = ImServices.getChatManager();
        return mLayout;
    }

    @Override
    public void onResume() {
        ChatStateManager.getInstance().notifyUnread(getActivity().getApplicationContext());
        // Registers again on each resume because onPause unregisters.
        EventHub.register(this);
        // Reloads the list from the cache or the network every time the screen resumes.
        updateMessages(chatAdapter);
        if (ImServices.getAuthService().isLogin()) {
            showAccountButton();
        }
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventHub.register(this);
        // The first update is posted 150 ms after the list view exists.
        mListView.postDelayed(new SystemChatUpdateTask(this), 150);
    }

    final void scrollToBottom() {
        // Does nothing on an empty list; with 8 messages, for example, it selects row 7.
        if (chatAdapter.getCount() > 0) {
            mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            mListView.setSelection(chatAdapter.getCount() - 1);
        }
    }

    private void showAccountButton() {
        // Builds a new ImageView and adds it on each call; onResume and the login AuthEvent codes
        // both call this method.
        ImageView view = new ImageView(getActivity());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageResource(DrawableResources.titlebar_account);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.rightMargin = 0;
        ((TitleBarFragmentActivity) getActivity()).getTitleBar().addActionView(view, params);
        ((TitleBarFragmentActivity) getActivity()).getTitleBar().setActionListener(new SystemChatManagerClickListener(this));
    }

    public void onEventMainThread(AuthEvent event) {

        // Codes 30 and 32 show the account button, fetch the latest messages and sync the session.
        // Codes 31 and 33 do nothing. Code 37 closes the screen. Any other code is ignored.
        switch (event.message) {
            case 32:
            case 30:
                showAccountButton();
                loadLatestMessages();
                systemSession.sync();
                break;
            case 33:
            case 31:
                break;
            case 37:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so events are only received while the screen is
        // resumed.
        EventHub.unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventHub.unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The foreground flag is on only between onStart and onStop.
        ChatStateManager.getInstance().setForeground(true);
    }

    @Override
    public void onStop() {
        ChatStateManager.getInstance().setForeground(false);
        super.onStop();
    }

    private void initRefreshLayout(View view) {
        handler = new Handler();
        pullRefreshLayout = (PtrClassicFrameLayout) view.findViewById(LifeServiceViewIds.pullrefreshview);
        pullRefreshLayout.setRefreshEnabled(true);
        // The refresh header takes 800 ms to close.
        pullRefreshLayout.setDurationToCloseHeader(800);
        // This fragment acts as the PtrHandler, supplying checkCanDoRefresh and onRefreshBegin.
        pullRefreshLayout.setPtrHandler(this);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.system_chat_list;
    }

    @Override
    public ListView findListView(View view) {
        return (ListView) view.findViewById(LifeServiceViewIds.chat_list);
    }

    @Override
    public DisplayListAdapter createAdapter(Activity activity) {
        chatAdapter = new ChatMessageAdapter(activity);
        return chatAdapter;
    }

    private void updateMessages(ChatMessageAdapter adapter) {
        if (ImServices.getAuthService().isLogin()) {
            // When logged in with cached messages, they are shown without scrolling; when logged
            // in with none, the list is cleared and a network load starts. When logged out, the
            // list holds a single row made from the conversation's last message.
            if (sessionManager.getMessages(systemSession.getId()) != null) {
                showCachedMessages(false);
            } else {
                adapter.setList(new ArrayList<ChatMessage>());
                loadLatestMessages();
            }
        } else {
            List<ChatMessage> messageList = new ArrayList<>();
            ChatMessage message = messageConverter.dispatchSystemMessage(systemSession.getSystemConversation().lastMessage());
            messageList.add(message);
            adapter.setList(messageList);
        }
    }

    private void loadLatestMessages() {
        showProgress();
        // The conversation id string is parsed to a long for the request, and a progress dialog is
        // shown until the result arrives.
        new SystemChatMessageListRequest(new SystemChatLatestLoadTask(this), ParseUtils.parseLong(systemSession.getSystemConversation().conversationId()))
                .deliverResult(this);
    }

    private void loadHistory(int limit) {
        // Transcript mode is turned off so that older messages loaded above do not make the list
        // jump to the bottom.
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        new SystemChatMessageListRequest(new SystemChatHistoryLoadTask(this),
                ParseUtils.parseLong(systemSession.getSystemConversation().conversationId()),
                sessionManager.getReadCount(systemSession.getId()), limit)
                .deliverResult(this);
    }

    final void showCachedMessages(boolean scroll2Bottom) {
        List<ChatMessage> messageList = sessionManager.getMessages(systemSession.getId());
        if (messageList != null) {
            chatAdapter.setList(messageList);
            if (scroll2Bottom) {
                mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                // Selects the position equal to the list size, one past the last row index.
                mListView.setSelection(messageList.size());
            } else {
                mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            }
        } else {
            chatAdapter.setList(new ArrayList<ChatMessage>());
        }
    }

    public void onEventMainThread(MessageViewEvent event) {
        // Code 2 is ignored. Code 11 adds a message only when its sub id equals this
        // conversation's id. The message is looked up in the cache by local id, added to the
        // adapter (which drops a repeated message id), and the conversation's unread count is
        // reset.
        switch (event.message) {
            case 2:
                break;
            case 11:
                SystemMessage message = event.getSystemMessage();
                if (systemSession.getSystemConversation().conversationId().equals(message.getSubId())) {
                    ChatMessage chatMessage = sessionManager.getMessage(systemSession.getId(), message.localId());
                    chatAdapter.addMessage(chatMessage);
                    systemSession.getSystemConversation().resetUnreadCount();
                }
                break;
        }
    }

    private void showProgress() {
        // Both progress methods do nothing when tipDialog is null; cancelling the waiting dialog
        // goes to SystemChatDialogCancelListener.
        if (tipDialog != null) tipDialog.showWaitingProgress(true, new SystemChatDialogCancelListener(this));
    }

    final void dismissProgressDialog() {
        if (tipDialog != null) tipDialog.dismissProgress();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only when PtrHelper.canPullDown agrees for this list and header.
        return PtrHelper.canPullDown(frame, mListView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Each pull asks for 10 older messages.
        loadHistory(10);
    }
}
