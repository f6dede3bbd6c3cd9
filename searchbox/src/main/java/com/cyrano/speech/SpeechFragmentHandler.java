/*
 * Calls showHotWords for any message it receives, whatever its what value; SpeechFragment posts
 * message 0 to schedule it.
 */
package com.cyrano.speech;

import android.os.Handler;
import android.os.Message;

class SpeechFragmentHandler extends Handler {

   final SpeechFragment fragment;

   SpeechFragmentHandler(SpeechFragment context) {
      super();
      fragment = context;
   }

   @Override
   public void handleMessage(Message msg) {
      fragment.showHotWords();
   }
}
