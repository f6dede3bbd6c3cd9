package com.uc.searchbox.lifeservice.order.record;

/**
 * Events from RecordManager. In the shown callers, type 1001 goes with recording, 1002 with
 * playback, 1004 with storage and 1006 with a file under 500 bytes.
 */
public interface RecordListener {
    /**
     * reset listener
     */
    public void reset();

    /**
     * on record warning
     *
     * @param type       record type
     * @param errorType  error type
     * @param errorCode  error code
     * @param errMessage error message
     */
    public void onRecordWarning(int type, int errorType, int errorCode, String errMessage);

    /**
     * on record error
     *
     * @param type       record type
     * @param errorType  error type
     * @param errorCode  error code
     * @param errMessage error message
     */
    public void onRecordError(int type, int errorType, int errorCode, String errMessage);

    /**
     * on file name created
     *
     * @param fullPath file path
     */
    public void onFileCreated(String fullPath);

    /**
     * on play stopped
     *
     * @param palyType play type
     */
    public void onPlayStopped(int palyType);

    /**
     * on record started
     *
     * @param recordType record type
     */
    public void onRecordStarted(int recordType);

    /**
     * on record stop
     *
     * @param recordType record type
     */
    public void onRecordStopped(int recordType);

    /**
     * @param playType play type
     */
    public void onPlayPaused(int playType);
}
