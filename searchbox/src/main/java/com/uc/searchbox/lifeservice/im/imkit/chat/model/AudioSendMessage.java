/*
 * Shows a sent voice message in a chat row: the duration in whole seconds becomes the label and
 * the bubble width, and the button shows a running animation only while the shared AudioPlayer is
 * playing this message's URL. showChatMessage keeps the holder it was given, runs the base
 * display, and then calls displayAudioContent, which measures the screen once and fills in missing
 * drawables. Listeners on the bubble and on the button call playAudio, which stops the clip if it
 * is already playing and otherwise replaces whatever is playing.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.wukong.im.MessageContent.AudioContent;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.util.AudioPlayer;
import com.uc.searchbox.lifeservice.im.util.UiUtils;
import com.uc.searchbox.lifeservice.im.imkit.base.ItemClickAction;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.AudioSendViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

@HolderRegistration(
   holders = AudioSendViewHolder.class
)
public class AudioSendMessage extends SendMessage implements ItemClickAction {
   private static final String LAST_MESSAGE_SHOW_CONTENT = "[语音]";
   private static final float SAPCE_FOR_PER_SECOND = 1.5F;
   private static final float SECONDS_FOR_MAX_LENGTH = 60.0F;
   BitmapDrawable mPalyDrawable;
   AnimationDrawable mStopDrawable;
   /**
    * Replaced on each showChatMessage with the latest holder this message was bound to.
    */
   private AudioSendViewHolder mViewHolder;
   private int screenWidth = -1;
   private AudioPlayer mAudioMagician;

   public AudioSendMessage() {
      if(this.mAudioMagician == null) {
         this.mAudioMagician = AudioPlayer.getInstance();
      }

   }

   @Override
   public void showChatMessage(Context context, ViewHolder holder) {
      super.showChatMessage(context, holder);
      this.mViewHolder = (AudioSendViewHolder)holder;
      this.displayAudioContent(context, this.mViewHolder);
   }

   private void initDrawable(Context context) {
      if(this.mPalyDrawable == null) {
         Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableResources.send_message_voice);
         this.mPalyDrawable = new BitmapDrawable(bitmap);
      }

      // Each drawable is created only when its own field is still null, so a missing animation is
      // loaded even if the bitmap exists.
      if(this.mStopDrawable == null) {
         this.mStopDrawable = (AnimationDrawable)context.getResources().getDrawable(DrawableResources.anim_send_voice_play);
      }

   }

   private void displayAudioContent(Context context, AudioSendViewHolder holder) {
      if(this.screenWidth == -1) {
         this.screenWidth = UiUtils.getScreenWidth(context);
      }

      this.initDrawable(context);
      AudioContent content = (AudioContent)this.mMessage.messageContent();
      // The duration is truncated to whole seconds: 61500 ms gives 61.
      int seconds = (int)(content.duration() / 1000L);
      holder.chatting_audio_length.setText(context.getString(LifeServiceStringIds.audio_duration, new Object[]{Integer.valueOf(seconds)}));
      this.setChatBackgroundWidth(context, (float)seconds, holder);
      // Only this message's URL brings up the animation; another clip playing still leaves the
      // play bitmap here.
      if(this.mAudioMagician.isPlaying() && this.mAudioMagician.isPlayingUrl(content.url())) {
         holder.chatting_play_pause_btn.setImageDrawable(this.mStopDrawable);
         this.mStopDrawable.start();
      } else {
         if(this.mStopDrawable.isRunning()) {
            this.mStopDrawable.stop();
         }

         holder.chatting_play_pause_btn.setImageDrawable(this.mPalyDrawable);
      }

      holder.mContentLayout.setOnClickListener(new AudioSendClickListener(this, context, holder, content));
      holder.chatting_play_pause_btn.setOnClickListener(new AudioSendBubbleClickListener(this, context, holder, content));
   }

   // Bubble width grows with the duration, clamped between a minimum and 70% of the screen width.
   private void setChatBackgroundWidth(Context context, float seconds, AudioSendViewHolder holder) {
      int minWidth = UiUtils.dpToPx(context, 80.0F);
      int maxWidth = (int)((float)this.screenWidth * 0.7F);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.mContentLayout.getLayoutParams();
      // The constant terms add 2655 px to maxWidth; on a 720 px wide screen maxWidth is 504 and
      // fullWidth is 3159.
      int fullWidth = (int)((float)(30 * 1) * 1.5F + 90.0F * 29.0F + (float)maxWidth);
      int width = (int)((float)fullWidth * seconds / 60.0F);
      // For example 5 s gives 3159 * 5 / 60 = 263, kept if it is at least the 80 dp minimum, while
      // 20 s gives 1053, which is cut to 504.
      if(width >= minWidth) {
         if(width > maxWidth) {
            minWidth = maxWidth;
         } else {
            minWidth = width;
         }
      }

      layoutParams.width = minWidth;
      holder.mContentLayout.setLayoutParams(layoutParams);
   }

   @Override
   public void onClick(Context context, View view, int position) {
   }

   final void playAudio(Context context, ImageView view, String url) {
      // A second tap on the playing URL acts as stop; a different playing URL is stopped and
      // playback continues below.
      if(this.mAudioMagician.isPlaying()) {
         if(this.mAudioMagician.getUrl() != null && this.mAudioMagician.getUrl().equals(url)) {
            this.mAudioMagician.stop();
            return;
         }

         this.mAudioMagician.stop();
      }

      // The runnable is queued on the view before play is called with a listener holding this
      // message and the view.
      view.post(new AudioPlayRunnable(this, context));
      this.mAudioMagician.play(url, new AudioSendPlayListener(this, view));
   }

   @Override
   public String getMessageContent() {
      return "[语音]";
   }
}
