package com.alibaba.wukong.im.message;

import com.alibaba.wukong.im.AudioStreamController;
import com.alibaba.wukong.upload.UploadController;

import java.util.List;

/**
 * The stream of an audio message sent while it is recorded: finish stores the message and commits
 * the upload, whose end sends it; cancel drops it.
 */
public class AudioStreamControllerImpl implements AudioStreamController {
    static final int RECORDING = 0;
    static final int FINISHED = 1;
    static final int CANCELLED = 2;

    private final MessageImpl mMessage;
    private UploadController mUploadController;
    private volatile int mState = RECORDING;

    AudioStreamControllerImpl(MessageImpl message) {
        mMessage = message;
    }

    @Override
    public void finish(long duration, List<Integer> volumes) {
        UploadController upload;
        synchronized (this) {
            if (mState != RECORDING) {
                return;
            }
            if (mMessage.mMessageContent instanceof MessageContentImpl.AudioContentImpl) {
                MessageContentImpl.AudioContentImpl audio = (MessageContentImpl.AudioContentImpl) mMessage.mMessageContent;
                audio.mDuration = duration;
                audio.mVolumns = volumes;
            }
            // sendTo stores a stream only if it finished before sendTo ran (mConversation still
            // null); otherwise it is stored here, before the upload's end updates and sends it.
            if (mMessage.mConversation != null) {
                mMessage.checkAndSave(mMessage.mConversation.conversationId());
            }
            mState = FINISHED;
            upload = mUploadController;
        }
        if (upload != null) {
            upload.commit();
        }
    }

    @Override
    public synchronized void cancel() {
        if (mState == RECORDING) {
            mState = CANCELLED;
        }
    }

    @Override
    public int getState() {
        return mState;
    }

    /**
     * The upload of the stream; one that starts after finish is committed at once.
     */
    void setUploadController(UploadController controller) {
        boolean finished;
        synchronized (this) {
            mUploadController = controller;
            finished = mState == FINISHED;
        }
        if (finished && controller != null) {
            controller.commit();
        }
    }
}
