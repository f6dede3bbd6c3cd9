/*
 * Callback for a user lookup: a successful result is cast to User and, if it has a non-empty
 * avatar URL, shown in the holder's avatar view through the shared ImageLoader using the given
 * display options. Progress results are also cast to User and passed to an empty hook, and
 * exceptions are ignored.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.ReceiveImViewHolder;

class AvatarLoadCallback implements Callback {
    final ReceiveMessage message;
    final ReceiveImViewHolder holder;
    final DisplayImageOptions displayOptions;

    AvatarLoadCallback(ReceiveMessage message, ReceiveImViewHolder holder, DisplayImageOptions displayOptions) {
        this.message = message;
        this.holder = holder;
        this.displayOptions = displayOptions;
    }

    @Override
    public void onException(String code, String reason) {
    }

    @Override
    public void onProgress(Object data, int progress) {
        // data must be a User or null here, because any other type makes the cast throw
        // ClassCastException.
        onAvatarProgress((User) data, progress);
    }

    @Override
    public void onSuccess(Object data) {
        loadAvatar((User) data);
    }

    public void onAvatarProgress(User data, int progress) {
    }



    public void loadAvatar(User user) {
        // A null user or an empty avatar URL leaves the avatar view unchanged.
        if (user != null && !TextUtils.isEmpty(user.avatar())) {
            ImageLoader.getInstance().displayImage(user.avatar(), holder.chatting_avatar, displayOptions);
        }
    }
}
