/*
 * Handler that redraws its SpeechView and posts message 0 to itself 100 ms later, repeating until
 * the view removes that message.
 */
package com.cyrano.speech.view;

import android.os.Handler;
import android.os.Message;

class SpeechViewRedrawHandler extends Handler {
    final SpeechView speechView;

    SpeechViewRedrawHandler(SpeechView vc) {
        speechView = vc;
    }

    @Override
    public void handleMessage(Message msg) {
        speechView.invalidate();
        sendEmptyMessageDelayed(0, 100);
    }
}
