/*
 * Binds an incoming image message row, inflated from chat_item_image_receive.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;

import com.uc.searchbox.lifeservice.im.imkit.widget.MakeupImageView;
import com.uc.searchbox.lifeservice.LayoutRes;

public class ImageReceiveImViewHolder extends ReceiveImViewHolder {
    public MakeupImageView mImageView;

    @Override
    protected void initChatView(View v) {
        // There is no new lookup here: ChatImViewHolder.initView has already set mContentLayout,
        // and the cast needs that view to be a MakeupImageView.
        mImageView = (MakeupImageView)mContentLayout;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_item_image_receive;
    }
}
