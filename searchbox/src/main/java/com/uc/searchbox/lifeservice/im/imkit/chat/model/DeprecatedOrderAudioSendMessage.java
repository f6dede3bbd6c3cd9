/*
 * Displays an order-style sent voice message from an AudioOrderMessage parsed out of extraMessage:
 * it fills in the service type, order number and audio length, or placeholders when parsing gives
 * nothing. The tag image is the running animation only while the shared AudioPlayer reports this
 * order's audio_address as playing, and the plain bitmap otherwise. Click listeners on the service
 * audio area, the tag and the content layout each hold this message, the order and the context;
 * playAudio toggles or switches playback.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.im.util.AudioPlayer;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.OrderAudioSendViewHolder;
import com.uc.searchbox.lifeservice.im.imkit.message.base.TextExtraMessage;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

@HolderRegistration(
   holders = OrderAudioSendViewHolder.class
)
@Deprecated
public class DeprecatedOrderAudioSendMessage extends SendMessage {
   BitmapDrawable mPalyDrawable;
   AnimationDrawable mStopDrawable;
   private AudioPlayer mAudioMagician;

   public DeprecatedOrderAudioSendMessage() {
      if(this.mAudioMagician == null) {
         this.mAudioMagician = AudioPlayer.getInstance();
      }

   }

   /**
    * Both drawables are loaded in one step, only while mPalyDrawable is still null.
    */
   private void initDrawable(Context context) {
      if(this.mPalyDrawable == null) {
         Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableResources.receive_message_voice);
         this.mPalyDrawable = new BitmapDrawable(bitmap);
         this.mStopDrawable = (AnimationDrawable)context.getResources().getDrawable(DrawableResources.anim_receive_voice_play);
      }

   }

   @Override
   public void showChatMessage(Context context, ViewHolder holder) {
      super.showChatMessage(context, holder);
      OrderAudioSendViewHolder orderHolder = (OrderAudioSendViewHolder)holder;
      // The payload is parsed only when extraMessage has no parsed object yet.
      if(this.extraMessage.getExttaMessage() == null) {
         this.extraMessage.initExtaMessage(TextExtraMessage.AudioOrderMessage.class);
      }

      TextExtraMessage.AudioOrderMessage orderMessage = (TextExtraMessage.AudioOrderMessage)this.extraMessage.getExttaMessage();
      orderHolder.chatting_content_tv.setText(this.extraMessage.getContent());
      // A null order after parsing shows placeholder text for type and number and "0" for the
      // length.
      if(orderMessage == null) {
         orderHolder.mServiceType.setText("暂无");
         orderHolder.mOrderNumber.setText("暂无");
         orderHolder.mAudioLength.setText("0");
      } else {
         orderHolder.mServiceType.setText(orderMessage.service_type);
         orderHolder.mOrderNumber.setText(orderMessage.order_number);
         orderHolder.mAudioLength.setText(orderMessage.audio_length);
      }

      this.initDrawable(context);
      // With no order there is no URL to compare, so the play bitmap is shown.
      if(this.mAudioMagician.isPlaying() && orderMessage != null && this.mAudioMagician.isPlayingUrl(orderMessage.audio_address)) {
         orderHolder.mAudioMsgTag.setImageDrawable(this.mStopDrawable);
         this.mStopDrawable.start();
      } else {
         // This message's animation is stopped if it is still running from an earlier display.
         if(this.mStopDrawable.isRunning()) {
            this.mStopDrawable.stop();
         }

         orderHolder.mAudioMsgTag.setImageDrawable(this.mPalyDrawable);
      }

      orderHolder.mServiceAudio.setOnClickListener(new DeprecatedOrderAudioSendClickListener(this, orderMessage, context, orderHolder));
      orderHolder.mAudioMsgTag.setOnClickListener(new DeprecatedOrderAudioSendBubbleListener(this, orderMessage, context, orderHolder));
      orderHolder.mContentLayout.setOnClickListener(new DeprecatedOrderAudioSendDetailListener(this, orderMessage, context));
   }

   final void playAudio(Context context, ImageView view, String url) {
      if(this.mAudioMagician.isPlaying()) {
         // Tapping the clip that is already playing only stops it; another playing clip is stopped
         // before this URL starts.
         if(this.mAudioMagician.getUrl() != null && this.mAudioMagician.getUrl().equals(url)) {
            this.mAudioMagician.stop();
            return;
         }

         this.mAudioMagician.stop();
      }

      // The runnable is queued on the view before play starts with an AudioPlayListener holding
      // this message and the view.
      view.post(new AudioPlayRunnable(this, context));
      this.mAudioMagician.play(url, new AudioPlayListener(this, view));
   }
}
