package com.alibaba.wukong.auth;

import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.sync.SyncAck;
import com.selrovel.service.dispatch.ReplyChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges the acks of the handlers of one sync package: the server hears success once every ack
 * succeeded, failure as soon as one failed.
 */
public class AckCallback {
    private final ReplyChannel mChannel;
    private final List<SyncAck> mPending = new ArrayList<SyncAck>();
    private boolean mSealed;
    private boolean mDone;
    private Runnable mOnSuccess;

    public AckCallback(ReplyChannel channel) {
        mChannel = channel;
    }

    public synchronized void addAck(SyncAck ack) {
        mPending.add(ack);
    }

    public void onAckSuccess(SyncAck ack) {
        synchronized (this) {
            mPending.remove(ack);
        }
        finishIfDone();
    }

    public void onAckFailed(SyncAck ack, String error) {
        synchronized (this) {
            if (mDone) {
                return;
            }
            mDone = true;
        }
        AckUtils.ackFailed(mChannel, error);
    }

    /**
     * No more acks come; runs onSuccess once all of them succeeded.
     */
    void seal(Runnable onSuccess) {
        synchronized (this) {
            mOnSuccess = onSuccess;
            mSealed = true;
        }
        finishIfDone();
    }

    private void finishIfDone() {
        Runnable onSuccess;
        synchronized (this) {
            if (mDone || !mSealed || !mPending.isEmpty()) {
                return;
            }
            mDone = true;
            onSuccess = mOnSuccess;
        }
        if (onSuccess != null) {
            onSuccess.run();
        }
        AckUtils.ackSuccess(mChannel);
    }
}
