/*
 * Holds the views of a received audio chat row: the length text, the play/pause button and the
 * unread marker, all found in the row built from the audio-receive layout.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

public class AudioReceiveImViewHolder extends ReceiveImViewHolder {
    public TextView chatting_audio_length;
    public ImageView chatting_play_pause_btn;
    public View mAudioUnreadTag;

    /**
     * A field stays null if the layout lacks its id, because findViewById returns null then.
     */
    @Override
    protected void initChatView(View v) {
        chatting_audio_length = (TextView) v.findViewById(LifeServiceViewIds.tv_audio_length);
        chatting_play_pause_btn = (ImageView) v.findViewById(LifeServiceViewIds.btn_play_pause);
        mAudioUnreadTag = v.findViewById(LifeServiceViewIds.iv_audio_unread_tag);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_item_audio_receive;
    }
}
