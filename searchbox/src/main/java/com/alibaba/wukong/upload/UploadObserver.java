package com.alibaba.wukong.upload;

/**
 * Progress and outcome of a file upload; a finished upload yields the media id of the file.
 */
public interface UploadObserver {

    void updateUploadProgress(String requestId, int bytes, int total, int percent);

    void onUploadFinished(String requestId, String mediaId);

    void onUploadFail(String requestId, int errorCode, String reason);
}
