package com.selrovel.protocol.upload;

import android.os.SystemClock;
import android.text.TextUtils;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.media.MediaType;
import com.selrovel.protocol.log.LogReporter;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.log.PerfLogger;

import java.io.File;
import java.util.Map;

/**
 * Uploader client which manages upload request
 */
public class Uploader {

    static Logger logger = LogManager.getFileLogger();
    UpFileItem upFileItem; // v2
    private UploaderV1 uploaderV1; // v1
    private boolean closeV2 = false;


    public Uploader(UpFileItem upFileItem, UploaderV1 uploaderV1, boolean closeV2) {
        this.upFileItem = upFileItem;
        this.closeV2 = closeV2;
        this.uploaderV1 = uploaderV1;
    }

    /**
     * Upload a file
     * @param fileName - local file identifier
     * @param autoRedirect - whether auto redirect
     * @param uploaderExtra - file description
     * @param uploaderListener - upload listener
     * @return Uploader client to manage upload request
     */
    public synchronized static Uploader uploadFile(String fileName, long expireMills, boolean autoRedirect, UploaderExtra uploaderExtra, OnFileUploadListener uploaderListener) {
        if (Config.maxRetries == 1) {
            // close uploader v2
            return uploadFileV1(fileName, expireMills, autoRedirect, uploaderExtra, uploaderListener);
        } else {
            return uploadFileV2(fileName, expireMills, autoRedirect, uploaderExtra, uploaderListener);
        }
    }

    /**
     * Upload a file by v1
     * @param fileName - local file identifier
     * @param autoRedirect - whether auto redirect
     * @param uploaderExtra - file description
     * @param uploaderListener - upload listener
     * @return Uploader client to manage upload request
     */
    public static Uploader uploadFileV1(String fileName, long expireMills, boolean autoRedirect, UploaderExtra uploaderExtra, OnFileUploadListener uploaderListener) {
        UploaderV1 v1 = UploaderV1.uploadFile(fileName, expireMills, autoRedirect, uploaderExtra, uploaderListener, false);
        return new Uploader(null, v1, true);  // close v2 upload stream
    }

    /**
     * Wifi-only uploader by v1
     * @param autoRedirect - whether auto redirect
     * @param uploaderExtra - file description
     * @param uploaderListener - upload listener
     * @param isWifiOnly - only use wifi to upload
     * @return Uploader client to manage upload request
     */
    public static Uploader uploadFileWifiOnly(boolean autoRedirect, UploaderExtra uploaderExtra, OnFileUploadListener uploaderListener, boolean isWifiOnly) {
        UploaderV1 v1 = UploaderV1.uploadFile(null, 0, autoRedirect, uploaderExtra, uploaderListener, isWifiOnly);
        return new Uploader(null, v1, true);  // close v2 upload stream
    }

    /**
     * Upload a file
     * @param fileName - local file identifier
     * @param isStreamming - upload as stream
     * @param uploaderExtra - file description
     * @param uploaderListener - upload listener
     * @return Uploader client to manage upload request
     */
    private static Uploader uploadFileV2(String fileName,long expireMills, boolean isStreamming, final UploaderExtra uploaderExtra, final OnFileUploadListener uploaderListener) {

        final long elapsedRealtime = SystemClock.elapsedRealtime();
        if (uploaderExtra == null || TextUtils.isEmpty(uploaderExtra.getFilePath())) {
            uploaderListener.onFailed(uploaderExtra, ErrorMsg.UPLOAD_PARAMETER_EMPTY);
            logger.debug("[uploader] Upload file parameters empty");
            return null;
        }

        final File file = new File(uploaderExtra.getFilePath());
        if (!file.exists() || (!isStreamming && file.length() == 0)) {
            uploaderListener.onFailed(uploaderExtra, ErrorMsg.FILE_SIZE_ZERO);
            logger.debug("[uploader] " + "Upload file not exist or length zero: " + uploaderExtra.getFilePath());
            return null;
        }

        String key = uploaderExtra.getFilePath();
        final UploadManager uMgr = UploadManager.getInstance();

        final MediaType mediaType = UploadTools.getMediaType(key);

        UpFileItem upFileItem = new UpFileItem(key, mediaType);
        // patch upload item from uploader extra
        upFileItem.loadFromExtra(uploaderExtra);
        upFileItem.isStreamming = isStreamming;
        upFileItem.isWebpToJpg = uploaderExtra.isWebpToJpg();

        upFileItem.addOnFileUploadListener(new com.selrovel.protocol.upload.OnFileUploadListener() {

            @Override
            public void onUploadProcess(UploaderExtra extra, int value, int count) {
                uploaderListener.onUploadProcess(extra, value, count);
            }

            @Override
            public void onSuccess(Map<String, String> map) {

                // report performance data
                long elapse = SystemClock.elapsedRealtime() - elapsedRealtime;
                long fileSize = file.length();
                logger.debug("[uploader] onSuccess, file " + file.getName() + ", size " + fileSize + ", elapse " + elapse);
                PerfLogger.logTransfer(mediaType.getValue(), fileSize, elapse, true);

                uploaderListener.onSuccess(map);
            }

            @Override
            public void onFailed(UploaderExtra uUploaderExtra, ErrorMsg.EStatus status) {

                // report performance data
                long elapse = SystemClock.elapsedRealtime() - elapsedRealtime;
                long fileSize = file.length();
                logger.debug("[uploader] onFailed, file " + file.getName() + ", size " + fileSize + ", elapse " + elapse);
                logger.debug("[uploader] onFailed " + status.toString() + "," + status.reason());
                PerfLogger.logTransfer(mediaType.getValue(), fileSize, elapse, false);

                // report exception
                LogReporter.reportError("Uploader", null, status.toString() + "," + status.reason());

                uploaderListener.onFailed(uUploaderExtra, status);
            }
        });

        // start uploading
        uMgr.addUpFileItem(upFileItem);
        logger.info("[uploader] uploadFile " + key);

        return new Uploader(upFileItem, null, false);
    }

    /**
     * Commit size of data after preparing stream uploading
     * @param size - data size
     * @param uploaderListener - upload listener
     */
    public void commitStreaming(long size, OnFileUploadListener uploaderListener) {
        if (closeV2) {
            uploaderV1.commitStreaming(size, uploaderListener);
        } else {
            commitStreammingV2(size, uploaderListener);
        }
    }

    /**
     * V2 version of commitStreaming
     */
    private void commitStreammingV2(long size, final OnFileUploadListener uploaderListener) {
        logger.info("[uploader] commitStreaming %s", upFileItem.getFileName());
        UploadManager uMgr = UploadManager.getInstance();

        upFileItem.updateUploadListener(new com.selrovel.protocol.upload.OnFileUploadListener() {

            @Override
            public void onUploadProcess(UploaderExtra uUploaderExtra, int value, int count) {
                uploaderListener.onUploadProcess(uUploaderExtra, value, count);
            }

            @Override
            public void onSuccess(Map<String, String> map) {
                logger.debug("[uploader] stream onSuccess, file " + upFileItem.getFileName() + ", size " + upFileItem.getFileLen());
                uploaderListener.onSuccess(map);
            }

            @Override
            public void onFailed(UploaderExtra uUploaderExtra, ErrorMsg.EStatus status) {
                logger.debug("[uploader] stream onFailed, file " + upFileItem.getFileName() + ", size " + upFileItem.getFileLen());
                uploaderListener.onFailed(uUploaderExtra, status);
            }
        });

        uMgr.commitUploadStream(upFileItem);
    }

    public void setPrivate(boolean isPrivate) {
        if (closeV2) {
            uploaderV1.setPrivate(isPrivate);
        } else {
            upFileItem.isPrivate = isPrivate;
        }
    }

    public interface OnFileUploadListener {

        void onUploadProcess(UploaderExtra uUploaderExtra, int value, int count);
        void onFailed(UploaderExtra uUploaderExtra,  ErrorMsg.EStatus status);
        void onSuccess(Map<String, String> map);
    }

}
