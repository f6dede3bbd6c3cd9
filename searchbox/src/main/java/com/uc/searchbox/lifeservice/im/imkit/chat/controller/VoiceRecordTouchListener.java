/*
 * Drives press-and-hold voice recording on the voice button. Pressing records the button's screen
 * bounds, shows the popup and starts recording. Moving inside or outside those bounds switches the
 * popup between state 1 and state 2. Releasing inside finishes the recording, while releasing
 * outside or a cancelled gesture discards it.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.view.MotionEvent;
import android.view.View;

import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.imkit.widget.VoiceRecordPopup;

class VoiceRecordTouchListener implements View.OnTouchListener {

    /**
     * Screen-space bounds of the pressed view, compared with raw event coordinates; set to -1
     * between gestures.
     */
    private float rectLeft;
    private float rectTop;
    private float rectRight;
    private float rectBottom;
    private VoiceRecordPopup popup;
    final ChatMessageTransmitter transmitter;
    VoiceRecordTouchListener(ChatMessageTransmitter transmitter) {
        this.transmitter = transmitter;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int location[] = new int[2];
            v.getLocationOnScreen(location);
            rectLeft = location[0];
            rectTop = location[1];
            rectRight = rectLeft + v.getWidth();
            rectBottom = rectTop + v.getHeight();

            // The popup is created once, on the first press, and reused afterwards.
            if (popup == null) {
                popup = new VoiceRecordPopup();
                popup.initPopup(transmitter.getActivity());
            }

            popup.showAt(v, 1);

            transmitter.startVoiceRecording();
            transmitter.voiceInputButton.setText(transmitter.getString(LifeServiceStringIds.cancel_record_tip));
            transmitter.voiceInputButton.setKeepScreenOn(true);

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float eventX = event.getRawX();
            float eventY = event.getRawY();
            // Edges are exclusive: for a view at (100, 500) sized 200 by 80, a release at (250,
            // 540) finishes, while one at (250, 450) or at exactly x 300 cancels.
            if (eventX > rectLeft && eventX < rectRight && eventY > rectTop && eventY < rectBottom) {
                transmitter.finishVoiceRecording();
            } else {
                transmitter.cancelVoiceRecording();
            }
            // With every bound at -1, no point can be both greater and less than -1, so nothing
            // counts as inside until the next press.
            rectLeft = -1;
            rectTop = -1;
            rectRight = -1;
            rectBottom = -1;
            popup.cancel();
            transmitter.voiceInputButton.setText(transmitter.getString(LifeServiceStringIds.start_record_tip));
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            transmitter.voiceInputButton.setKeepScreenOn(true);
            float eventX = event.getRawX();
            float eventY = event.getRawY();
            if (eventX > rectLeft && eventX < rectRight && eventY > rectTop && eventY < rectBottom) {
                popup.showAt(v, 1);
            } else {
                if (popup != null) {
                    popup.showAt(v, 2);
                }
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                transmitter.cancelVoiceRecording();
                rectLeft = -1;
                rectTop = -1;
                rectRight = -1;
                rectBottom = -1;
                popup.cancel();

                transmitter.voiceInputButton.setText(transmitter.getString(LifeServiceStringIds.start_record_tip));
            }
            // Any action other than down, up or move, including cancel, returns false.
            result = false;
        }
        return result;
    }

}
