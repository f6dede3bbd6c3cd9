/*
 * Renders a sent chat message that carries an order with a voice clip, reading its fields from the
 * extension map of the first part of the message's multi-part content. showChatMessage runs the
 * base send display, fills the text views, then picks the voice icon. The icon is the animated
 * drawable if the shared AudioPlayer is playing this message's audio_address, otherwise the static
 * bitmap. Taps are handed to separate listener objects, and playAudio toggles playback through the
 * same shared player.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent.CustomMessageContent;
import com.alibaba.wukong.im.MessageContent.MultiMessageContent;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.im.util.AudioPlayer;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.OrderAudioSendViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.util.Map;

@HolderRegistration(holders = OrderAudioSendViewHolder.class)
public class OrderAudioSendMessage extends SendMessage {
	/**
	 * Both drawables are built lazily by initDrawable on first display and reused on later
	 * bindings of this message.
	 */
	BitmapDrawable mPalyDrawable;
	AnimationDrawable mStopDrawable;

	private AudioPlayer mAudioMagician;

	final Map<String, String> ext;

	public OrderAudioSendMessage(final Message message) {
		// Fields are still unset when the constructor body starts, so this always fetches the
		// shared player instance.
		if (mAudioMagician == null) {
			mAudioMagician = AudioPlayer.getInstance();
		}

		// The casts require multi-part content whose first part is custom content; any other shape
		// throws here, before ext is assigned.
		final MultiMessageContent mc = (MultiMessageContent) message
				.messageContent();
		final CustomMessageContent content = (CustomMessageContent) mc
				.contents().get(0);
		ext = content.extension();
	}

	private void initDrawable(final Context context) {
		// Only mPalyDrawable is tested because both drawables are assigned together in this block.
		if (mPalyDrawable == null) {
			final Bitmap b = BitmapFactory.decodeResource(
					context.getResources(),
					DrawableResources.receive_message_voice);
			mPalyDrawable = new BitmapDrawable(b);
			mStopDrawable = (AnimationDrawable) context.getResources()
					.getDrawable(DrawableResources.anim_receive_voice_play);
		}
	}

	@Override
	public void showChatMessage(Context context, final ViewHolder holder) {
		super.showChatMessage(context, holder);
		final OrderAudioSendViewHolder chatHolder = (OrderAudioSendViewHolder) holder;
		// A null extension map puts the placeholder text in each field and "0" in the length
		// field.
		if (ext == null) {
			chatHolder.chatting_content_tv.setText("暂无");
			chatHolder.mServiceType.setText("暂无");
			chatHolder.mOrderNumber.setText("暂无");
			chatHolder.mAudioLength.setText("0");
		} else {
			chatHolder.chatting_content_tv.setText(ext.get("content"));
			chatHolder.mServiceType.setText(ext.get("service_type"));
			chatHolder.mOrderNumber.setText(ext.get("order_number"));
			chatHolder.mAudioLength.setText(ext.get("audio_length"));
		}

		// 显示语音播放的图标
		initDrawable(context);
		// The ext check comes before ext.get so a null map falls to the static icon; the animation
		// runs only while the player is busy with this message's own URL.
		if (mAudioMagician.isPlaying()
				&& ext != null
				&& mAudioMagician
						.isPlayingUrl(ext.get("audio_address"))) {
			chatHolder.mAudioMsgTag.setImageDrawable(mStopDrawable);
			mStopDrawable.start();
		} else {
			// A recycled row may still be animating from an earlier binding, so the animation is
			// stopped before the static icon goes back.
			if (mStopDrawable.isRunning()) {
				mStopDrawable.stop();
			}
			chatHolder.mAudioMsgTag.setImageDrawable(mPalyDrawable);
		}

		// New listeners are made on every bind so each captures the holder it is bound to now.
		chatHolder.mServiceAudio
				.setOnClickListener(new OrderAudioSendPlayClickListener(this,
						context, chatHolder));
		chatHolder.mAudioMsgTag
				.setOnClickListener(new OrderAudioSendClickListener(this,
						context, chatHolder));
		chatHolder.mContentLayout
				.setOnClickListener(new OrderSendDetailClickListener(this,
						context));
	}

	final void playAudio(final Context context, final ImageView imageview,
			final String url) {
		boolean isUrl = false;
		// Tapping the playing clip stops it and returns, so a second tap acts as stop. If another
		// URL is playing, it is stopped and this one starts, e.g. playing A then tapping B stops A
		// and plays B.
		if (mAudioMagician.isPlaying()) {
			if (mAudioMagician.getUrl() != null
					&& mAudioMagician.getUrl().equals(url)) {
				isUrl = true;
			}

			mAudioMagician.stop();
			if (isUrl) {
				return;
			}
		}

		// The runnable is posted to the view's queue before play is called; the state listener
		// gets the same ImageView to update.
		imageview.post(new AudioPlayRunnable(this, context));

		mAudioMagician.play(url, new OrderAudioSendPlayStateListener(this,
				imageview));
	}
}
