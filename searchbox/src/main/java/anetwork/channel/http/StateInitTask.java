/*
 * Runnable that initializes XStateManager with the given context; NetworkSdkSetting.init starts it
 * on a thread of its own.
 */
package anetwork.channel.http;

import android.content.Context;

import mtopsdk.xstate.XStateManager;

final class StateInitTask implements Runnable {
    final Context context;

    StateInitTask(Context mContext) {
        this.context = mContext;
    }

    @Override
    public void run() {
        XStateManager.init(context);
    }
}
