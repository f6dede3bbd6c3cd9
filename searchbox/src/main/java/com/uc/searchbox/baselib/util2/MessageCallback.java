/*
 * Declares the callback that WeakHandler passes each received Message to.
 */
package com.uc.searchbox.baselib.util2;

import android.os.Message;

public interface MessageCallback {
    void handleMessage(Message msg);
}
