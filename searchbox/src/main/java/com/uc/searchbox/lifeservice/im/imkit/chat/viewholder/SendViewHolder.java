package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;

/**
 * Base for rows the local user sent: beside the avatar and content it has the send status views.
 */
public abstract class SendViewHolder extends ChatImViewHolder {
    public ImageView chatting_notsuccess_iv;
    public ProgressBar chatting_status_progress;

    @Override
    protected void initView(View v) {
        super.initView(v);
        chatting_notsuccess_iv = (ImageView) v.findViewById(LifeServiceViewIds.chatting_notsuccess_iv);
        chatting_status_progress = (ProgressBar) v.findViewById(LifeServiceViewIds.chatting_status_progress);
        initChatView(v);
    }

    protected abstract void initChatView(View v);
}
