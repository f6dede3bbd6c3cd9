/*
 * Turns touches on the mic view into presenter actions while the mic is enabled. A press first
 * updates the mic layout and then moves the recorder to its next step. A release or cancel ends a
 * recording in progress.
 */
package com.uc.searchbox.lifeservice.order.send;

import android.view.MotionEvent;
import android.view.View;

class VoiceTouchListener implements View.OnTouchListener {
    final VoiceOrderPresenter presenter;

    VoiceTouchListener(VoiceOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        if (presenter.respireMic.isEnabled()){
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                presenter.handleTouchDown();
                presenter.toggleRecording();
            } else if (MotionEvent.ACTION_UP == motionEvent.getAction()
                    || MotionEvent.ACTION_CANCEL == motionEvent.getAction()){
                presenter.handleTouchUp();
                presenter.stopRecordIfNeeded();
            }else if (MotionEvent.ACTION_MOVE == motionEvent.getAction()){
            }
        }
        // Always consumes the event, even when the mic is disabled, so the view never gets default
        // touch handling.
        return true;
    }
}
