/*
 * Full-screen popup that gives voice-recording feedback: either an animated recording indicator,
 * or a cancel icon with a red warning. initPopup must run first, because it builds the popup and
 * loads the animation. showAt then switches between the two states, and cancel hides everything
 * and resets the state. The state field makes showAt ignore repeated calls that ask for the state
 * already shown.
 */
package com.uc.searchbox.lifeservice.im.imkit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

public class VoiceRecordPopup {
        private PopupWindow popupWindow;

        private ImageView cancelIcon;
        private View animLayout;

        private ImageView animView;
        private TextView tipText;

        /**
         * 0 before the first showAt, 1 while recording, 2 while the cancel warning shows, and -1
         * after cancel. The -1 value lets the next showAt with 1 or 2 act again.
         */
        private int state;
        private AnimationDrawable voiceAnimation;

        /**
         * Repeated calls reuse the existing window and animation, so only the first context passed
         * is used to inflate and load them.
         */
        public void initPopup(Context context) {
            if (popupWindow == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View layout = inflater.inflate(LayoutRes.voice_msg_window, null);
                tipText = (TextView) layout.findViewById(LifeServiceViewIds.tv_record_voice_tip);
                animLayout = layout.findViewById(LifeServiceViewIds.ll_voice_anim_layout);
                animView = (ImageView) layout
                        .findViewById(LifeServiceViewIds.ll_voice_anim_view);
                cancelIcon = (ImageView) layout.findViewById(LifeServiceViewIds.iv_voice_cacnel);
                int width = UiUtils.dpToPx(context, 160);
                popupWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
            }

            if (voiceAnimation == null) {
                voiceAnimation = (AnimationDrawable) context.getResources().getDrawable(DrawableResources.anim_voice_record);
            }
        }

        public void showAt(View parent, int state) {
            // Acts only when the requested state differs from the current one. A value other than
            // 1 or 2 still shows the window, but it changes no views and leaves state unchanged.
            if (popupWindow != null && state != this.state) {
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                if (state == 1) {
                    this.state = 1;
                    animLayout.setVisibility(View.VISIBLE);
                    cancelIcon.setVisibility(View.GONE);
                    tipText.setText("录制中");
                    tipText.setBackgroundColor(Color.TRANSPARENT);
                    startAnimation();
                } else if (state == 2) {
                    this.state = 2;
                    animLayout.setVisibility(View.GONE);
                    cancelIcon.setVisibility(View.VISIBLE);
                    tipText.setText("松开手指，取消发送！");
                    tipText.setBackgroundColor(Color.RED);
                    stopAnimation();
                }
            }
        }

        /**
         * The drawable is assigned before it is started so that the ImageView shows its frames.
         * This needs initPopup to have loaded voiceAnimation.
         */
        private void startAnimation() {
            animView.setImageDrawable(voiceAnimation);
            voiceAnimation.start();
        }

        private void stopAnimation() {
            // cancel calls this even when state 2 has already stopped the animation, so only a
            // running animation is stopped.
            if (voiceAnimation.isRunning())
                voiceAnimation.stop();
        }

        public void cancel() {
            // Does nothing before initPopup or while the popup is not showing, and in that case
            // state is not reset either.
            if (popupWindow != null && popupWindow.isShowing()) {
                stopAnimation();
                popupWindow.dismiss();
                this.state = -1;

            }
        }
    }
