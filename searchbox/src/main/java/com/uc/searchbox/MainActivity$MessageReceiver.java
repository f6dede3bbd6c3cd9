/*
 * Listens for local unread-message broadcasts and shows or hides the message-tab dot on the
 * MainActivity passed in, which creates, registers and unregisters this receiver through
 * LocalBroadcastManager.
 */
package com.uc.searchbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class MainActivity$MessageReceiver extends BroadcastReceiver {
    final MainActivity activity;

    public MainActivity$MessageReceiver(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && TextUtils.equals(intent.getAction(), "com.uc.action.UNREAD_MSG")) {
            // A missing msgType counts as 1, and the dot is shown only once onCreate has set
            // created and while page 1 is not on screen.
            if (intent.getIntExtra("msgType", 1) == 1 && activity.created) {
                if (activity.viewPager.getCurrentItem() != 1) {//收到的是BIZ消息
                    activity.showMessageDot();
                }
            } else if (intent.getIntExtra("msgType", 1) == 0) {//收到的是IM消息
                activity.hideMessageDot();
            }
        }
    }
}
