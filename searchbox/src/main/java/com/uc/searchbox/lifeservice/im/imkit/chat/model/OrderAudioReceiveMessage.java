/*
 * Shows a received order message that carries a voice clip, and controls its playback. The
 * constructor pulls an extension map from the first part of the multi-part content.
 * showChatMessage fills content, service type, order number and clip length from that map, then
 * picks a static or animated icon depending on whether the player is playing this message's
 * audio_address. Three click listeners receive this message and the context, and playAudio toggles
 * playback through the AudioPlayer from getInstance, posting an AudioPlayRunnable to the icon view
 * before playback starts.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.im.util.AudioPlayer;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.OrderAudioReceiveImViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.util.Map;

@HolderRegistration(holders = OrderAudioReceiveImViewHolder.class)
public class OrderAudioReceiveMessage extends ReceiveMessage{

    private AudioPlayer mAudioMagician;  //播放音频的obj

    BitmapDrawable mPalyDrawable; //音频非播放状态
    AnimationDrawable mStopDrawable; //音频播放状态

    /**
     * Keys read from this map are content, service_type, order_number, audio_length and
     * audio_address; a missing key yields null text.
     */
    Map<String,String> ext;

    /**
     * Expects a MultiMessageContent whose first part is a CustomMessageContent; any other shape
     * fails here with a cast or index exception. ext can still be null if that part has no
     * extension, and showChatMessage handles that case with placeholders.
     */
    public OrderAudioReceiveMessage(Message msg) {
        if (mAudioMagician == null) {
            mAudioMagician = AudioPlayer.getInstance();
        }
        MessageContent.MultiMessageContent audioOrderContent = (MessageContent.MultiMessageContent)msg.messageContent();
        MessageContent.CustomMessageContent verAudioLen = (MessageContent.CustomMessageContent) audioOrderContent.contents().get(0);
        ext = verAudioLen.extension();

    }

    /**
     * Both drawables are created on the first bind and reused for every later bind of this
     * message. The null check on the bitmap drawable alone guards both of them.
     */
    private void initDrawable(Context context){
        if(mPalyDrawable == null){
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),DrawableResources.receive_message_voice);
            mPalyDrawable = new BitmapDrawable(bitmap);

            mStopDrawable = (AnimationDrawable)context.getResources()
                    .getDrawable(DrawableResources.anim_receive_voice_play);

        }
    }

    @Override
    public void showChatMessage(Context context, ViewHolder holder) {
        super.showChatMessage(context,holder);
        OrderAudioReceiveImViewHolder receiveOrderAudioHolder = (OrderAudioReceiveImViewHolder)holder;

        if(ext == null){
            receiveOrderAudioHolder.chatting_content_tv.setText("暂无");
            receiveOrderAudioHolder.mServiceType.setText("暂无");
            receiveOrderAudioHolder.mOrderNumber.setText("暂无");
            // The placeholder length is "0", not "暂无", unlike the other fields.
            receiveOrderAudioHolder.mAudioLength.setText("0");
        }else{
            receiveOrderAudioHolder.chatting_content_tv.setText(ext.get("content"));
            receiveOrderAudioHolder.mServiceType.setText(ext.get("service_type"));
            receiveOrderAudioHolder.mOrderNumber.setText(ext.get("order_number"));
            receiveOrderAudioHolder.mAudioLength.setText(ext.get("audio_length"));
        }

        initDrawable(context);
        // The animation runs only if the player is playing and its URL equals this message's
        // audio_address, so a clip from another message never animates this row.
        if (mAudioMagician.isPlaying() && ext != null
                && mAudioMagician.isPlayingUrl(ext.get("audio_address"))) {
            receiveOrderAudioHolder.mAudioMsgTag.setImageDrawable(mStopDrawable);
            mStopDrawable.start();
        } else {
            // Otherwise a still-running animation is stopped before the static bitmap replaces it.
            if (mStopDrawable.isRunning()) {
                mStopDrawable.stop();
            }

            receiveOrderAudioHolder.mAudioMsgTag.setImageDrawable(mPalyDrawable);
        }
        // The clip area, the icon and the card body each get a different listener. The first two
        // also receive the holder so they can update this row.
        receiveOrderAudioHolder.mServiceAudio.setOnClickListener(
                new OrderAudioReceivePlayClickListener(this,context,receiveOrderAudioHolder));

        receiveOrderAudioHolder.mAudioMsgTag.setOnClickListener(
                new OrderAudioReceiveClickListener(this,context,receiveOrderAudioHolder));

        receiveOrderAudioHolder.mContentLayout.setOnClickListener(
                new OrderReceiveDetailClickListener(this,context));

    }

    /**
     * Works as a toggle. Calling it with the URL already playing stops that clip and returns. For
     * a different URL, the current clip is stopped first. The runnable is then queued on the view
     * rather than run inline, and playback of url starts with a state listener tied to this icon.
     */
    final void playAudio(final Context context, final ImageView imageView, String url) {
        if (mAudioMagician.isPlaying()) {
            if (mAudioMagician.getUrl() != null && mAudioMagician.getUrl().equals(url)) {
                mAudioMagician.stop();
                return;
            } else {
                mAudioMagician.stop();
            }
        }
        imageView.post(new AudioPlayRunnable(this,context));
        mAudioMagician.play(url,
                new OrderAudioReceivePlayStateListener(this,imageView));
    }

}
