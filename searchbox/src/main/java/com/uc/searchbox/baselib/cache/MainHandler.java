/*
 * Main-thread handler that finishes each BackgroundTask posted with what 1.
 */
package com.uc.searchbox.baselib.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainHandler extends Handler {
    MainHandler(Looper looper) {
        super(looper);
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        BackgroundTask task = (BackgroundTask) msg.obj;
        switch (msg.what) {
            case 1:
                // The flag is read before state is overwritten with 4, because after that
                // isCancelled would return false.
                boolean isCancelled = task.isCancelled();
                task.state.set(4);
                task.onPostExecute(isCancelled);
                break;
        }
    }
}
