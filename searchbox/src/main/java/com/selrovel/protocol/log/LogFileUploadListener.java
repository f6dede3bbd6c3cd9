/*
 * Receives the result of the raw log-file upload started by LogReporter.uploadLogFile. On success
 * it starts the second step, LogReporter.sendLogFileInfo, which reports the stored key. A failed
 * upload goes straight to onFailure.
 */
package com.selrovel.protocol.log;

import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.UploaderExtra;

import java.io.File;
import java.util.Map;

final class LogFileUploadListener implements Uploader.OnFileUploadListener {

    final File file;
    final UploadCallback callback;

    LogFileUploadListener(File file, UploadCallback callback) {
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void onUploadProcess(UploaderExtra extra, int total, int uploaded) {
    }

    @Override
    public void onSuccess(Map<String, String> result) {
        // Only the part after the last "/" is sent, and only when that slash is neither the first
        // nor the last character: "dir/abc123" gives "abc123", while "/abc" and "abc/" are sent
        // whole. Without an "up-uri" entry, neither sendLogFileInfo nor the callback runs.
        String key = result.get("up-uri");
        if (key != null) {
            int pos = key.lastIndexOf("/");
            if (pos > 0 && pos + 1 < key.length()) {
                LogReporter.sendLogFileInfo(file, key.substring(pos + 1), callback);
            } else {
                LogReporter.sendLogFileInfo(file, key, callback);
            }
            LogReporter.logger.debug("[Log] upload log file result success " + file.getName());
        }
    }

    @Override
    public void onFailed(UploaderExtra extra, ErrorMsg.EStatus code) {
        LogReporter.logger.debug("[Log] upload log file failed");
        callback.onFailure();
    }

}
