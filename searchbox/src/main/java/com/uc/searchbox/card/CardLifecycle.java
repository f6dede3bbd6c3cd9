/*
 * Callbacks a card gets for host pause, resume and destroy, activity start, stop, intent and
 * result, show and hide, and card events.
 */
package com.uc.searchbox.card;

import android.app.Activity;
import android.content.Intent;

public interface CardLifecycle {
    void onResume();
    void onCardShown();
    void onCardHidden();
    void onCardEvent(int eventId, String opId, int total);
    void onPause();
    void onDestroy();
    void onActivityStart(Activity activity);
    void onActivityStop(Activity activity);
    void onNewIntent(Intent newIntent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
