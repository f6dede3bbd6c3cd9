/*
 * Runs an upload that calls uploadFile with its third argument set to true and reports to at most
 * one observer, saving no breakpoints or local match info. start launches the upload with the
 * single shared listener below and wraps the returned Uploader, together with that listener, in an
 * UploadController. getController returns that controller, or null until start has run.
 */
package com.alibaba.wukong.upload;

import com.alibaba.wukong.analytics.TraceUtils;
import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.UploaderExtra;

import java.util.Map;

class UploaderStreamingTask extends UploaderTask {
    /**
     * Holds only one observer: addObserver replaces it, and removeObserver clears it whatever
     * argument is passed.
     */
    UploadObserver mObserver = null;
    private UploadController mController = null;

    public UploaderStreamingTask(String requestID, UploaderExtra info) {
        super(requestID, info);
    }

    @Override
    public void start() {
        Uploader upload = Uploader.uploadFile(UPLOAD_URL, UPLOAD_TIMEOUT, true, mInfo, mUploadListener);
        this.mController = new UploadController(upload, mUploadListener);
    }

    private final Uploader.OnFileUploadListener mUploadListener = new Uploader.OnFileUploadListener() {
        // Highest whole percent reported so far; later callbacks must exceed it to reach the
        // observer.
        int progress = 0;

        @Override
        public void onSuccess(Map<String, String> map) {
            String uri = null;
            if (map.containsKey(keyUpHd)) {
                uri = map.get(keyUpHd);
            } else {
                uri = map.get(KeyUpUri);
            }
            TraceUtils.infoOnce("[TAG] UploadService", "[Upload] uploadStream success " + uri, "base");

            if (mObserver != null) {
                mObserver.onUploadFinished(mRequestID, uri);
            }
        }

        @Override
        public void onFailed(UploaderExtra info, ErrorMsg.EStatus status) {
            int code = status == null ? -1 : status.code();
            String reason = status == null ? "default error, "
                    + "such as parameter, out of size limitation, invalid file and so on" : status.reason();
            TraceUtils.errorOnce("[TAG] UploadService", "[Upload] uploadStream failed " + code + " " + reason, "base");

            if (mObserver != null) {
                mObserver.onUploadFail(mRequestID, code, reason);
            }
        }

        @Override
        public void onUploadProcess(UploaderExtra info, int total, int uploaded) {
            // A total of zero or less reports 0 rather than dividing; e.g. uploaded 30 of total
            // 120 gives 25.
            int percent = total > 0 ? (int) ((uploaded * 100L) / total) : 0;
            if (percent > progress) {
                progress = percent;

                if (mObserver != null) {
                    mObserver.updateUploadProgress(mRequestID, total, uploaded, progress);
                }
            }
        }
    };

    @Override
    public void addObserver(UploadObserver observer) {
        this.mObserver = observer;
    }

    @Override
    public void removeObserver(UploadObserver observer) {
        this.mObserver = null;
    }

    public UploadController getController() {
        return this.mController;
    }
}
