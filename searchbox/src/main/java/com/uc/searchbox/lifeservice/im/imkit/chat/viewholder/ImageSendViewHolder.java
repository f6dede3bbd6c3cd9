/*
 * Binds an outgoing image message row, in which the content container is itself the image. Two
 * more views show upload progress, one as text and one as a progress bar.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.im.imkit.widget.MakeupImageView;
import com.uc.searchbox.lifeservice.LayoutRes;

public class ImageSendViewHolder extends SendViewHolder {
    public MakeupImageView mImageView;
    public TextView mUpdateProgressTv;
    public ProgressBar mProgressBar;

    @Override
    protected void initChatView(View v) {
        // Reuses the container field inherited through SendViewHolder rather than searching again.
        // The cast throws ClassCastException if chat_item_image_send puts another view type there.
        mImageView = (MakeupImageView)mContentLayout;
        mUpdateProgressTv = (TextView)v.findViewById(LifeServiceViewIds.tv_upload_image_progress);
        mProgressBar = (ProgressBar)v.findViewById(LifeServiceViewIds.chatting_status_progress);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_item_image_send;
    }
}
