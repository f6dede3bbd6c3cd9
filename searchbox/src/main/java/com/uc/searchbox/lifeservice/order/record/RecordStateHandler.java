/*
 * Turns RecordManager events into OrderRecorder state changes and handler messages by writing the
 * recorder's package-visible fields directly; unmatched type codes are ignored.
 */
package com.uc.searchbox.lifeservice.order.record;

class RecordStateHandler implements RecordListener {
    final OrderRecorder recorder;

    RecordStateHandler(OrderRecorder orderRecorder) {
        recorder = orderRecorder;
    }

    @Override
    public void onRecordWarning(int type, int errorType, int errorCode, String errMessage) {
        // Only types 1001 and 1006 post a message; other warning types are dropped.
        if (type == 1001) {
            recorder.mHandler.sendEmptyMessage(106);
        } else if (type == 1006) {
            recorder.mHandler.sendEmptyMessage(109);
        }
    }

    @Override
    public void onRecordError(int type, int errorType, int errorCode, String errMessage) {
        // 1001 maps to 107, 1002 to 108, 1004 to 103 and 1006 to 110; other error types are
        // dropped.
        if (type == 1001) {
            recorder.mHandler.sendEmptyMessage(107);
        } else if (type == 1002) {
            recorder.mHandler.sendEmptyMessage(108);
        } else if (type == 1004) {
            recorder.mHandler.sendEmptyMessage(103);
        } else if (type == 1006) {
            recorder.mHandler.sendEmptyMessage(110);
        }
    }

    @Override
    public void onPlayStopped(int palyType) {
        if (palyType == 1002) {
            recorder.mState = 205;
            recorder.mHandler.sendEmptyMessage(105);
        }
    }

    @Override
    public void onRecordStarted(int recordType) {
        if (recordType == 1001) {
            recorder.mState = 202;
            recorder.recording = true;
            // Progress ticks begin 500 ms in and then come each second, while level updates start
            // at once.
            recorder.mHandler.sendEmptyMessageDelayed(101, 500L);
            recorder.mHandler.sendEmptyMessage(102);
        } else if (recordType == 1002) {
            recorder.mState = 204;
        }
    }

    @Override
    public void onRecordStopped(int recordType) {
        if (recordType == 1001) {
            recorder.mHandler.removeMessages(101);
            recorder.mHandler.removeMessages(102);
            recorder.recording = false;
            // Stopping before the second tick, at about 1.5 s, leaves count 0 or 1 and posts the
            // too-short message.
            if (recorder.count <= 1) {
                recorder.mHandler.sendEmptyMessage(104);
            }
            recorder.count = 0;
        } else if (recordType == 1003) {
            // Ticks are not removed here, but a later 101 or 102 sees recording false and stops
            // rescheduling.
            if (recorder.mState == 202) {
                // force stop record
                recorder.recording = false;
                recorder.count = 0;
            }
        }
    }

    @Override
    public void onPlayPaused(int playType) {
        if (playType == 1001) {
            recorder.mState = 203;
        } else if (playType == 1002) {
            recorder.mState = 205;
        } else if (playType == 1003) {
            // Type 1003 pauses whichever is active: 202 becomes 203 and 204 becomes 205; other
            // states stay.
            if (recorder.mState == 202) {
                recorder.mState = 203;
            } else if (recorder.mState == 204) {
                recorder.mState = 205;
            }
        }
    }

    @Override
    public void reset() {
        // Clears pending ticks and returns the recorder to state 201.
        recorder.mHandler.removeMessages(101);
        recorder.mHandler.removeMessages(102);
        recorder.recording = false;
        recorder.count = 0;
        recorder.mState = 201;
    }

    @Override
    public void onFileCreated(String fullPath) {
        recorder.recordPath = fullPath;
    }
}
