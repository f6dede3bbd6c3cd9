/*
 * Binds an outgoing order message with an audio clip, inflated from chat_item_order_audio_send,
 * through the same send-side hook as the other outgoing rows.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.LayoutRes;

public class OrderAudioSendViewHolder extends SendViewHolder {
    public TextView mOrderNumber;
    public TextView mAudioLength;
    public TextView chatting_content_tv;
    public View mServiceAudio;
    public TextView mServiceType;
    public ImageView mAudioMsgTag;

    @Override
    protected void initChatView(View v) {
        // The field names and ids match OrderAudioReceiveImViewHolder exactly, only in a different
        // lookup order. So code that fills one holder can fill the other the same way, and only
        // the layout differs.
        chatting_content_tv = (TextView)v.findViewById(LifeServiceViewIds.chatting_content);
        mServiceType = (TextView)v.findViewById(LifeServiceViewIds.tv_service_type);
        mServiceAudio = v.findViewById(LifeServiceViewIds.ll_service_audio);
        mOrderNumber = (TextView)v.findViewById(LifeServiceViewIds.tv_order_number);
        mAudioMsgTag = (ImageView)v.findViewById(LifeServiceViewIds.iv_audio_msg_tag);
        mAudioLength = (TextView)v.findViewById(LifeServiceViewIds.tv_audio_length);
    }

    @Override
    protected int getLayoutId() {

        return LayoutRes.chat_item_order_audio_send;
    }
}
