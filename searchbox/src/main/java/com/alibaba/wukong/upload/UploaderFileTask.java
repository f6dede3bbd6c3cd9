/*
 * Runs one file upload for the key mKey and passes its outcome to any number of observers. start
 * hands the protocol uploader a listener whose callbacks keep resume state through LocalMatcher. A
 * breakpoint is saved while progress is partial and again after a failure. On success the key is
 * mapped to the returned uri and its breakpoint is dropped. Success and failure are not sent to
 * observers directly: each is wrapped in a Runnable and passed to the channel with the key, and
 * that Runnable notifies the current observers and then empties the set.
 */
package com.alibaba.wukong.upload;

import com.alibaba.wukong.analytics.TraceUtils;
import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.UploaderExtra;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

class UploaderFileTask extends UploaderTask {

    /**
     * Receives the task key and a Runnable that, when run, delivers the final result to this
     * task's observers.
     */
    public interface UploadTaskChannel {
        public void onUploadFinished(String key, Runnable cb);
    }

    final String mKey;
    final UploadTaskChannel mChannel;
    /**
     * Copy-on-write set, so observers can be added or removed while a callback is iterating it;
     * adding the same observer twice keeps only one entry.
     */
    final Set<UploadObserver> mListeners = new CopyOnWriteArraySet<UploadObserver>();

    public UploaderFileTask(String requestID, String key,
            UploaderExtra info, UploadTaskChannel channel) {
        super(requestID, info);
        this.mKey = key;
        this.mChannel = channel;
    }

    @Override
    public void addObserver(UploadObserver observer) {
        mListeners.add(observer);
    }

    @Override
    public void removeObserver(UploadObserver observer) {
        mListeners.remove(observer);
    }

    @Override
    public void start() {
        Uploader.uploadFile(UPLOAD_URL, UPLOAD_TIMEOUT, false, mInfo, new Uploader.OnFileUploadListener() {
            // Highest whole percent reported so far, kept across the progress callbacks of this
            // one upload.
            int progress = 0;

            @Override
            public void onSuccess(Map<String, String> map) {
                final String uri;
                // Prefers the hd entry of the result map and falls back to the plain uri entry; if
                // neither is present, uri is null.
                if (map.containsKey(keyUpHd)) {
                    uri = map.get(keyUpHd);
                } else {
                    uri = map.get(KeyUpUri);
                }
                TraceUtils.infoOnce("[TAG] UploadService", "[Upload] uploadFile success "
                        + uri + " key=" + mKey, "base");

                // Records the finished upload for this key, then drops its resume breakpoint so a
                // later attempt does not resume from it.
                LocalMatcher.instance().saveLocalMatchInfo(mKey, uri);
                LocalMatcher.instance().removeBreakpoint(mKey);

                mChannel.onUploadFinished(mKey, new Runnable() {

                    @Override
                    public void run() {
                        for (UploadObserver listener : mListeners) {
                            if (listener != null) {
                                TraceUtils.infoOnce("[TAG] UploadService", "[Upload] listener.onFinished: "
                                        + mRequestID + " " + uri, "base");

                                listener.onUploadFinished(mRequestID, uri);
                            }
                        }
                        // Clearing after notifying means a second run of this Runnable reaches no
                        // one.
                        mListeners.clear();
                    }
                });
            }

            @Override
            public void onFailed(UploaderExtra info, ErrorMsg.EStatus status) {
                final int code = status == null ? -1 : status.code();
                final String reason = status == null ? "default error, "
                        + "such as parameter, out of size limitation, invalid file and so on" : status.reason();

                TraceUtils.errorOnce("[TAG] UploadService", "[Upload] uploadFile failed " + code + " " + reason, "base");

                mChannel.onUploadFinished(mKey, new Runnable() {

                    @Override
                    public void run() {
                        for (UploadObserver listener : mListeners) {
                            if (listener != null) {
                                TraceUtils.errorOnce("[TAG] UploadService", "[Upload] listener.onFail: "
                                        + code + " " + reason, "base");

                                listener.onUploadFail(mRequestID, code, reason);
                            }
                        }
                        mListeners.clear();
                    }
                });

                // Only a non-null extra with a file path is stored as a breakpoint, and its
                // mediaId flag is first copied from the task's own info.
                if (isUploaderExtraValid(info)) {
                    if (mInfo != null) {
                        info.setMediaId(mInfo.isMediaId());
                    }
                    String status_string = extra2String(info);
                    LocalMatcher.instance().saveBreakpoint(mKey, status_string);
                    TraceUtils.errorOnce("[TAG] UploadService", "onFailed status:" + status_string + " key=" + mKey, "base");
                }
            }

            @Override
            public void onUploadProcess(UploaderExtra info, int total, int uploaded) {
                // The long multiplication keeps large byte counts from overflowing int; e.g. total
                // 200 and uploaded 50 give 25.
                int percent = (int) (((long) uploaded * 100) / total);
                // Equal or lower percentages are dropped, so observers get at most one update for
                // each rise in whole percent.
                if (percent > progress) {
                    progress = percent;

                    // The breakpoint is refreshed only while bytes remain, so the final 100%
                    // callback writes none.
                    if (total > uploaded) {
                        if (isUploaderExtraValid(info)) {
                            String status_string = extra2String(info);
                            LocalMatcher.instance().saveBreakpoint(mKey, status_string);
                        }
                    }

                    for (UploadObserver listener : mListeners) {
                        if (listener != null) {
                            listener.updateUploadProgress(mRequestID, total, uploaded, progress);
                        }
                    }
                }
            }
        });
    }
}
