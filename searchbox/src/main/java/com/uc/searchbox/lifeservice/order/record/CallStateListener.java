/*
 * Watches telephony call state for a RecordManager, which registers it in init and removes it in
 * release, and ends the worker's current task whenever a call rings or is active.
 */
package com.uc.searchbox.lifeservice.order.record;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
    final RecordManager manager;

    CallStateListener(RecordManager recordManager) {
        manager = recordManager;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state != TelephonyManager.CALL_STATE_IDLE && manager.worker != null) {
            manager.worker.finishTask(true);
        }
    }
}
