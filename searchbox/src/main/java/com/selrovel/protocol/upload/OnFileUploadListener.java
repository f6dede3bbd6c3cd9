/*
 * Callbacks for an upload: success with a media map, failure with its status, and byte progress.
 */
package com.selrovel.protocol.upload;

import java.util.Map;

public interface OnFileUploadListener {

    public void onSuccess(Map<String, String> mediaIdMap);

    public void onFailed(UploaderExtra uploaderExtra, ErrorMsg.EStatus eStatus);

    public void onUploadProcess(UploaderExtra uploaderExtra, int fileSize, int process);

}
