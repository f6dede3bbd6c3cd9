/*
 * Adapts audio engine events to the RecordManager's listener: errors become warnings, handled
 * errors become errors, completion becomes play-stopped, start and stopping become record started
 * and stopped, and stopped becomes play-paused. The listener field is read on each call, so it
 * follows setListener.
 */
package com.uc.searchbox.lifeservice.order.record;

class RecordEventForwarder implements AudioListener {
    final RecordManager manager;

    RecordEventForwarder(RecordManager recordManager) {
        manager = recordManager;
    }

    @Override
    public void onError(int what, int extra1, int extra2, String msg) {
        manager.listener.onRecordWarning(what, extra1, extra2, msg);
    }

    @Override
    public void onErrorHandled(int what, int extra1, int extra2, String msg) {
        manager.listener.onRecordError(what, extra1, extra2, msg);
    }

    @Override
    public void onCompletion(int playType) {
        manager.listener.onPlayStopped(playType);
    }

    @Override
    public void onStart(int recordType) {
        manager.listener.onRecordStarted(recordType);
    }

    @Override
    public void onStopping(int recordType) {
        manager.listener.onRecordStopped(recordType);
    }

    @Override
    public void onStopped(int stopType) {
        manager.listener.onPlayPaused(stopType);
        // After a recording stops, a missing file is skipped; a too-small file is reported as both
        // a 1006 warning and error, which OrderRecorder shows as permission problems.
        switch (stopType) {
            case EVENT_ID_RECORDING:
                // a recording shorter than 500 bytes is treated as broken
                if (manager.recordFile != null && manager.recordFile.length() < 500L) {
                    manager.listener.onRecordWarning(1006, 10001, 10001, "file error");
                    manager.listener.onRecordError(1006, 10001, 10001, "file error");
                }
                break;
            default:
                break;
        }
    }
}
