/*
 * Receives OrderRecorder's error and warning reports and the playback-completed event, each called
 * from its message handler.
 */
package com.uc.searchbox.lifeservice.order.record;

public interface RecordErrorCallback {

    /**
     * record warning
     */
    public void onRecordWarning(int type, int errorType, int errorCode, String errMessage);

    /**
     * record error
     */
    public void onRecordError(int type, int errorType, int errorCode, String errMessage);

    /**
     * play completed
     */
    public void onPlayCompleted();


}
