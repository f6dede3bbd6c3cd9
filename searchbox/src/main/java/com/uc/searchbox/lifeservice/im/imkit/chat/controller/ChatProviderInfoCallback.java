/*
 * Handles the fetched service-provider info for both sides of the chat. On success it copies the
 * self and peer flags into the fragment, caches the info under the peer id with the current time,
 * and fills the order total and review score. On error it shows any server text and sets all three
 * flags to false. onFinish dismisses the progress dialog and posts a ChatLoadRunnable built from
 * this callback to the fragment's handler.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.text.TextUtils;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.im.ServiceProviderInfos;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class ChatProviderInfoCallback extends JsonTaskCallback {
    final ChatFragment chatFragment;

    ChatProviderInfoCallback(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        onProviderInfoLoaded((ServiceProviderInfos) obj);
    }

    public void onProviderInfoLoaded(ServiceProviderInfos serviceProviderInfos) {
        if (UiUtils.isActivityAlive(chatFragment.getActivity())) {
            chatFragment.selfIsServiceProvider = serviceProviderInfos.getSelfInfo().isServiceProvider();
            chatFragment.peerIsServiceProvider = serviceProviderInfos.getUserInfo().isServiceProvider();
            chatFragment.peerIsInnerUser = serviceProviderInfos.getUserInfo().isInnerUser();
            chatFragment.serviceProviderCache.updateInfo(chatFragment.getPeerId(), serviceProviderInfos, System.currentTimeMillis());
            // Concatenating with an empty string gives the total's string form, e.g. 42 becomes
            // "42".
            chatFragment.receiveOrderNumView.setText("" + serviceProviderInfos.getOrderTotal());
            chatFragment.setReviewScore(serviceProviderInfos.getReviewStar());
        }
    }

    @Override
    public void onError(TaskError error) {
        if (UiUtils.isActivityAlive(chatFragment.getActivity())) {
            if (error != null && !TextUtils.isEmpty(error.getContent())) {
                chatFragment.tipDialog.showMessage(error.getContent());
            }
            chatFragment.dismissProgressDialog();
            // Setting the flags to false means no true value from an earlier successful load
            // carries over after a failure.
            chatFragment.peerIsServiceProvider = false;
            chatFragment.peerIsInnerUser = false;
            chatFragment.selfIsServiceProvider = false;
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (UiUtils.isActivityAlive(chatFragment.getActivity())) {
            chatFragment.dismissProgressDialog();
            chatFragment.handler.post(new ChatLoadRunnable(this));
        }
    }
}
