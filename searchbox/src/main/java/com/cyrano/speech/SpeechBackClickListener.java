/*
 * Handles the exit button: it logs a back event, then cancels through finishRecognition(false),
 * which closes the activity once the cancel sound ends.
 */
package com.cyrano.speech;

import android.view.View;

import com.cyrano.speech.log.SpeechLogHelper;

class SpeechBackClickListener implements View.OnClickListener {

    final SpeechFragment fragment;

    SpeechBackClickListener(SpeechFragment context) {
        fragment = context;
    }

    public void onClick(View v) {
        SpeechLogHelper.report(SpeechLogHelper.LunchSpeech.SM_BACK);
        fragment.finishRecognition(false);
    }
}
