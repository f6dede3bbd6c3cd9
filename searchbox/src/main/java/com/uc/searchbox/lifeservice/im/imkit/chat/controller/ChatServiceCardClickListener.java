/*
 * Opens the service detail page when a service card in the chat is tapped. Past the fast-click
 * check it reports a stats event and builds a TitleBarFragmentActivity intent that hosts
 * ServiceDetailFragment under the service_detail title. It then attaches the card's Service as
 * "extra.service" and starts the activity.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.content.Intent;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.fragment.ServiceDetailFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

class ChatServiceCardClickListener implements View.OnClickListener {
    final ChatFragment chatFragment;
    final Service service;

    ChatServiceCardClickListener(ChatFragment fragment, Service service) {
        chatFragment = fragment;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // Ignore rapid repeated clicks
        if (!UiUtils.isFastClick()) {
            StatsReportHelper.onEventWithLabel(chatFragment.getActivity(), "View_ServiceDetail", "\u5BF9\u8BDD\u9875\u670D\u52A1\u5361\u7247\u8FDB\u5165");
            // The intent is built from the application context, while startActivity is called
            // through the fragment.
            Intent intent = TitleBarFragmentActivity.createIntentWithName(chatFragment.getActivity().getApplicationContext(), chatFragment.getString(LifeServiceStringIds.service_detail), null, ServiceDetailFragment.class);
            intent.putExtra("extra.service", service);
            chatFragment.startActivity(intent);
        }
    }
}
