/*
 * Binds an incoming order message that carries an audio clip. Besides the title, avatar and
 * content container set by its parents, it keeps the order number, service type, audio block,
 * audio length label and a tag icon. All of these are found in the row view passed to
 * initChatView.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.LayoutRes;

public class OrderAudioReceiveImViewHolder extends ReceiveImViewHolder {
    public TextView mOrderNumber;
    public TextView mAudioLength;
    public TextView chatting_content_tv;
    public TextView mServiceType;
    public View mServiceAudio;
    public ImageView mAudioMsgTag;

    @Override
    protected void initChatView(View v) {
        // Each lookup searches the whole row view v. An id absent from
        // chat_item_order_audio_receive gives null here, and the failure shows only when that
        // field is later used.
        chatting_content_tv = (TextView)v.findViewById(LifeServiceViewIds.chatting_content);
        mServiceType = (TextView)v.findViewById(LifeServiceViewIds.tv_service_type);
        mServiceAudio = v.findViewById(LifeServiceViewIds.ll_service_audio);
        mOrderNumber = (TextView)v.findViewById(LifeServiceViewIds.tv_order_number);
        mAudioLength = (TextView)v.findViewById(LifeServiceViewIds.tv_audio_length);
        mAudioMsgTag = (ImageView)v.findViewById(LifeServiceViewIds.iv_audio_msg_tag);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_item_order_audio_receive;
    }
}
