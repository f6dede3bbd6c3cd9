/*
 * Shows a received image message in a chat row. The base class fills the shared parts of the row
 * first. Then the image URL from the message content is loaded into the holder's image view, and a
 * click listener is attached. In summaries the message reads as a fixed label.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.alibaba.wukong.im.MessageContent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.ImageReceiveImViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

@HolderRegistration(holders = ImageReceiveImViewHolder.class)
public class ImageReceiveMessage extends ReceiveMessage {

    @Override
    public void showChatMessage(Context context, ViewHolder holder) {
        super.showChatMessage(context, holder);
        // Assumes the holder is an ImageReceiveImViewHolder, the class named in the annotation;
        // any other holder throws ClassCastException.
        ImageReceiveImViewHolder imageHolder = (ImageReceiveImViewHolder) holder;
        // The message content must be image content, or this cast throws.
        MessageContent.ImageContent imgContent = (MessageContent.ImageContent) mMessage.messageContent();
        ImageLoader.getInstance().displayImage(
                imgContent.url(),
                imageHolder.mImageView,
                ImageOptionsFactory.getOptions(DrawableResources.im_image_default),
                new ImageReceiveLoadListener(this, context));
        // The listener is replaced on every call, so a recycled view never keeps the listener of a
        // message it showed earlier.
        imageHolder.mImageView.setOnClickListener(new ImageReceiveClickListener(this, context));
    }

    @Override
    public String getMessageContent() {
        return "[图片]";
    }
}
