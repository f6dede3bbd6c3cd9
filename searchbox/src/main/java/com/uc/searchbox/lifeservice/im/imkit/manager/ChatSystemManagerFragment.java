/*
 * Shows a system conversation's title, introduction and icon and clears its messages.
 * onViewCreated looks the session up in the chat message cache by the conversation id passed as an
 * intent extra. onActivityCreated then fills the views from it. Clearing is started from
 * ManagerFregment's confirmation dialog and makes no network check.
 */
package com.uc.searchbox.lifeservice.im.imkit.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.request2.ClearMessagesRequest;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;
import com.uc.searchbox.lifeservice.im.event.RefreshEvent;
import com.uc.searchbox.lifeservice.im.imkit.session.model.SystemSession;

public class ChatSystemManagerFragment extends ManagerFregment {
    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_system_manager;
    }

    private ImageView iconView;
    private TextView nameView;
    private TextView introduceView;

    private SystemSession systemSession;

    @Override
    protected void initViews(View view) {
        iconView = (ImageView) view.findViewById(LifeServiceViewIds.iv_system_chat_icon);
        nameView = (TextView) view.findViewById(LifeServiceViewIds.tv_system_name);
        introduceView = (TextView) view.findViewById(LifeServiceViewIds.tv_system_introduce);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id must name a cached session, since onActivityCreated dereferences the result
        // directly.
        systemSession = CacheManager.getChatMessageCache().getSession(getActivity().getIntent().getStringExtra("session_conversation"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        nameView.setText(systemSession.getSystemConversation().title());
        introduceView.setText(systemSession.getSystemConversation().introduce());
        // The icon is loaded through the shared ImageLoader into iconView.
        ImageLoader.getInstance().displayImage(systemSession.getSystemConversation().icon(),
                iconView, ImageOptionsFactory.getOptions(DrawableResources.default_avatar));
    }

    @Override
    protected void clearRecords() {
        // The clear is reported as successful up front; no step below reports a result back here.
        StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue_Manage", "成功清空系统号聊天记录");
        CacheManager.getChatMessageCache().clear(systemSession.conversationId());
        new ClearMessagesRequest(null, systemSession.conversationId()).deliverResult(null);
        // The event carries the cleared conversation id in obj and is posted to the main thread
        // for its receivers.
        RefreshEvent event = new RefreshEvent(20);
        event.obj = systemSession.conversationId();
        EventHub.postOnMainThread(event);
    }
}
