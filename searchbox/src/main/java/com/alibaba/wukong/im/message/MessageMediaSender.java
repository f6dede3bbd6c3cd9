/*
 * Sends an IM message, uploading its media first when the content URL is local. execute rejects
 * null content and routes media content to sendOneMedia and everything else straight to the
 * message RPC. Both upload paths start an upload timer and pass an observer to UploadService. On
 * success the observer turns the media id into an HTTP URL, updates the message cache, reports 100
 * percent and sends the message. uploadMediaStream also stores the returned upload controller on
 * the message's audio controller and reports state 2 as a cancellation. A non-local URL counts as
 * already uploaded and is sent at once.
 */
package com.alibaba.wukong.im.message;

import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.analytics.StatisticsTools.TimingStatistics;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.message.MessageContentImpl.MediaContentImpl;
import com.alibaba.wukong.im.utils.Utils;
import com.alibaba.wukong.upload.UploadObserver;
import com.alibaba.wukong.upload.UploadService;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.HashMap;
import java.util.Map;

public class MessageMediaSender {

    private static final String TAG = "MessageMediaSender";

    /**
     * The message must be non-null. Only its content is checked, and null content yields error
     * "101002". The callback may be null on every path.
     */
    public static void execute(MessageImpl message, Callback<MessageImpl> baseCallback) {
        if (message.mMessageContent == null) {
            if (baseCallback != null) {
                baseCallback.onException("101002", "PARAMETER_ERR messageContent is null");
            }
            return;
        }

        if (message.mMessageContent instanceof MediaContentImpl) {
            sendOneMedia((MediaContentImpl)message.mMessageContent, message, baseCallback);
        } else {
            IMModule.getInstance().getMessageRpc().sendMessage(message, baseCallback);
        }
        // Runs after the send or upload has started, for media and non-media content alike.
        TraceUtils.info("[TAG] MsgSender", "start upload type=" + message.mMessageContent.type());

    }

    /**
     * Does nothing, and calls no callback, unless the content is media and the message has an
     * audio controller.
     */
    public static void uploadMediaStream(final MessageImpl message, final Callback<MessageImpl> callback) {
        // start upload
        TraceUtils.info("[TAG] MsgSender", "start uploadStream");
        final AudioStreamControllerImpl mController = message.mController;
        if (message.mMessageContent instanceof MediaContentImpl && mController != null) {
            final MediaContentImpl mMessageContent = (MediaContentImpl)message.mMessageContent;
            if (Utils.isLocalUrl(mMessageContent.mUrl)) {
                // The timer is ended only in onUploadFinished, with uploadType "stream". A failed
                // upload never ends it.
                final TimingStatistics timingStatistics = StatisticsTools.getTimingStatistics("Upload");
                timingStatistics.start();
                UploadObserver observer = new UploadObserver() {
                    @Override
                    public void updateUploadProgress(String did, int bytes, int total, int percent) {
                        message.mSendProgress = percent;
                        if (percent < 100 && callback != null) {
                            callback.onProgress(message, percent);
                        }
                    }

                    @Override
                    public void onUploadFinished(String did, String mediaId) {
                        TraceUtils.info("[TAG] MsgSender uploadStream finish", "Upload suc");
                        StatisticsTools.commitRateSuccess("Upload", "Stream");
                        Map<String, String> argMap = new HashMap<String, String>();
                        argMap.put("uploadType", "stream");
                        timingStatistics.end(argMap);
                        // If the conversion fails, mUrl keeps its local value and the failure is
                        // reported to the callback without sending.
                        try {
                            mMessageContent.mUrl = MediaIdManager.transferToHttpUrl(mediaId);
                        } catch (MediaIdEncodingException e) {
                            Log.e(TAG, "transfer mediaid to url failed");
                            if (callback != null) {
                                callback.onException("101005", "UPLOAD_ERR");
                            }
                            return;
                        }
                        // state 2: the audio stream was cancelled
                        if (mController.getState() == 2) {
                            if (callback != null) {
                                callback.onException("101010", "CANCELED_ERR");
                            }
                        } else {
                            // The cache gets the content with the converted HTTP URL before the
                            // send starts. message.conversation() must be non-null here.
                            String cid = message.conversation().conversationId();
                            IMModule.getInstance().getMessageCache().updateMessageContent(cid, message, mMessageContent);
                            if (callback != null) {
                                callback.onProgress(message, 100);
                            }
                            IMModule.getInstance().getMessageRpc().sendMessage(message, callback);
                        }
                    }

                    @Override
                    public void onUploadFail(String did, int reason, String msg) {
                        // Failures are traced and counted under "Stream" with the numeric reason
                        // before the callback is told.
                        TraceUtils.error("[TAG] MsgSender uploadStream fail", "Upload err " + reason + " " + msg);
                        StatisticsTools.commitRateFailure("Upload", "Stream", String.valueOf(reason), "");
                        if (callback != null) {
                            // The state is read at failure time, so a stream cancelled during
                            // upload is reported as "101010" and not as an upload error.
                            if (mController.getState() == 2) {
                                callback.onException("101010", "CANCELED_ERR");
                            } else {
                                callback.onException("101005", "UPLOAD_ERR");
                            }
                        }
                    }
                };
                String uploadUrl = mMessageContent.mUrl;
                // The upload starts from the local path, and the handle UploadService returns is
                // kept on the audio controller.
                mController.setUploadController(UploadService.getInstance().doUploadStreamingFile(uploadUrl, observer));
            } else {
                // already uploaded
                IMModule.getInstance().getMessageRpc().sendMessage(message, callback);
            }
        }
    }

    /**
     * Same flow as uploadMediaStream without the controller or the cancel check, so every failure
     * is reported as "101005".
     */
    private static void sendOneMedia(final MediaContentImpl mediaContent, final MessageImpl message, final Callback<MessageImpl> callback) {
        if (Utils.isLocalUrl(mediaContent.mUrl)) {
            // Ended only on success, with uploadType "file".
            final TimingStatistics timingStatistics = StatisticsTools.getTimingStatistics("Upload");
            timingStatistics.start();
            UploadObserver observer = new UploadObserver() {
                @Override
                public void updateUploadProgress(String did, int bytes, int total, int percent) {
                    // As in the stream observer, the stored progress can reach 100, but the
                    // callback hears 100 only just before sending.
                    message.mSendProgress = percent;
                    if (percent < 100 && callback != null) {
                        callback.onProgress(message, percent);
                    }
                }

                @Override
                public void onUploadFinished(String did, String mediaId) {
                    TraceUtils.info("[TAG] MsgSender uploadOne finish", "Upload suc");
                    StatisticsTools.commitRateSuccess("Upload", "File");
                    Map<String, String> argMap = new HashMap<String, String>();
                    argMap.put("uploadType", "file");
                    timingStatistics.end(argMap);
                    try {
                        mediaContent.mUrl = MediaIdManager.transferToHttpUrl(mediaId);
                    } catch (MediaIdEncodingException e) {
                        Log.e(TAG, "transfer mediaid to url failed");
                        if (callback != null) {
                            callback.onException("101005", "UPLOAD_ERR");
                        }
                        return;
                    }
                    // Cache update, then progress 100, then the send. The cached content already
                    // holds the HTTP URL when the RPC starts.
                    String cid = message.conversation().conversationId();
                    IMModule.getInstance().getMessageCache().updateMessageContent(cid, message, mediaContent);
                    if (callback != null) {
                        callback.onProgress(message, 100);
                    }
                    IMModule.getInstance().getMessageRpc().sendMessage(message, callback);
                }

                @Override
                public void onUploadFail(String did, int reason, String msg) {
                    TraceUtils.error("[TAG] MsgSender uploadOne fail", "Upload err " + reason + " " + msg);
                    StatisticsTools.commitRateFailure("Upload", "File", String.valueOf(reason), "");
                    if (callback != null) {
                        callback.onException("101005", "UPLOAD_ERR");
                    }
                }
            };
            String url = mediaContent.mUrl;
            // Unlike the stream path, the value returned by doUploadFile is not kept.
            UploadService.getInstance().doUploadFile(url, observer);
        } else {
            IMModule.getInstance().getMessageRpc().sendMessage(message, callback);
        }
    }
}
