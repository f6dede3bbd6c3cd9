/*
 * Adds a progress callback, onUploadProcess(total, current), to UploaderV1.UploadListener.
 */
package com.selrovel.protocol.upload;

public interface OnUploadFragListener extends UploaderV1.UploadListener {

    void onUploadProcess(int total, int current);
}
