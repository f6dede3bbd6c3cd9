package com.uc.searchbox.lifeservice.order.record;

/**
 * Called on the main looper. progress is the count of one-second ticks.
 */
public interface RecordProgressCallback {

    /**
     * process duration
     */
    public void onRecordProgress(int type, int progress);

    /**
     * process level
     */
    public void onLevelChanged(int type, int level);

    /**
     * process record too short
     */
    public void onRecordTooShort();
}
