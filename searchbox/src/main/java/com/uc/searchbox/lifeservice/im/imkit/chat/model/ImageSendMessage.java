/*
 * Displays an image the user sent, together with its upload progress. showChatMessage binds a
 * recycled ImageSendViewHolder to this message, records the pairing in a static map shared by all
 * instances, and starts loading the image by URL with a default placeholder. Progress updates
 * arrive later through showUploadProgresss and hideUploadProgresss. These write to the remembered
 * holder only while it is still paired with this message, so a row reused for another message
 * never shows this upload.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import com.alibaba.wukong.im.MessageContent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.ImageSendViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

@HolderRegistration(holders =  ImageSendViewHolder.class)
public class ImageSendMessage extends SendMessage{

    /**
     * Fixed text returned by getMessageContent in place of any image data.
     */
    private final static String LAST_MESSAGE_SHOW_CONTENT = "[图片]";

    /**
     * The last holder this message was bound to; it may since have been rebound to another
     * message, which sHolderOwners records.
     */
    private ImageSendViewHolder mHolder;

    /**
     * The message each holder is currently bound to.
     */
    private static final Map<ImageSendViewHolder, ImageSendMessage> sHolderOwners =
            new WeakHashMap<ImageSendViewHolder, ImageSendMessage>();

    @Override
    public void showChatMessage(Context context, ViewHolder holder) {
        super.showChatMessage(context,holder);
        mHolder = (ImageSendViewHolder)holder;
        // put returns the holder's previous owner. The label is hidden only when that owner
        // differs from this message, so re-binding the same message during an upload keeps its
        // percentage visible.
        if (sHolderOwners.put(mHolder, this) != this && mHolder.mUpdateProgressTv != null) {
            // The label may still show the upload progress of the holder's previous message.
            mHolder.mUpdateProgressTv.setVisibility(View.GONE);
        }
        displayImageContent(context,mHolder);
    }

    private void displayImageContent(Context context,ImageSendViewHolder holder) {

        // The message content must be ImageContent; its url is what the loader displays, with the
        // default image shown while loading. Both ImageSendLoadListener and the click listener
        // receive this message.
        MessageContent.ImageContent imgContent = (MessageContent.ImageContent)mMessage.messageContent();
        ImageLoader.getInstance().displayImage(
                imgContent.url(),
                holder.mImageView,
                ImageOptionsFactory.getOptions(DrawableResources.im_image_default),
                new ImageSendLoadListener(this,context));
        holder.mImageView.setOnClickListener(new ImageSendClickListener(this,context));
    }

    @Override
    public String getMessageContent() {
        return LAST_MESSAGE_SHOW_CONTENT;
    }

    public void showUploadProgresss(Context context,int progresss){
        // If the holder now belongs to another message, the update is dropped. With no holder yet,
        // each later step is skipped by its null check. For example, progress 42 shows "42%" and
        // makes the bar visible.
        if(mHolder != null && sHolderOwners.get(mHolder) != this){
            return;
        }
        if(mHolder != null && mHolder.mUpdateProgressTv != null && !mHolder.mUpdateProgressTv.isShown()){
            mHolder.mUpdateProgressTv.setVisibility(View.VISIBLE);
        }
        if(mHolder != null && mHolder.mUpdateProgressTv != null){
            mHolder.mUpdateProgressTv.setText(progresss + "%");
        }
        if(mHolder != null && mHolder.mProgressBar != null){
            mHolder.mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideUploadProgresss(){
        if(mHolder != null && sHolderOwners.get(mHolder) != this){
            return;
        }
        // The progress bar is hidden only together with a visible label; if the label is already
        // hidden, the bar stays as it is.
        if(mHolder != null && mHolder.mUpdateProgressTv != null && mHolder.mUpdateProgressTv.isShown()){
            mHolder.mUpdateProgressTv.setVisibility(View.GONE);
            if(mHolder.mProgressBar != null){
                mHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }


}
