/*
 * Uploads a local file to the server in fragments over LWP requests. A begin request obtains a
 * task id, fragment size and resume index, and each fragment reply sends the next fragment. A
 * commit request sends the last fragment with flags and a CRC32 checksum, then collects the result
 * URLs into resMapping. The static uploadFile entry point checks its input, restores resume state,
 * registers the path in uploaders and calls prepare. For streaming files, a FileObserver sends
 * only full fragments on each change until commitStreaming allows the short last fragment and the
 * commit. upId, upIdx, upFrag and uip are shared mutable state that each server reply updates.
 */
package com.selrovel.protocol.upload;

import android.os.FileObserver;
import android.os.SystemClock;
import android.text.TextUtils;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.media.MediaType;
import com.selrovel.protocol.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

/**
 * Handles all the upload procedure
 * </p>
 *
 */
public class UploaderV1 {
    /**
     * Keys under which commit stores result values in resMapping; when a media id is returned, URI
     * and THUMB both hold that id.
     */
    public static final String URI = "up-uri";
    public static final String THUMB = "up-thumb";
    public static final String HD = "up-hd";
    public static final String MEDIA_ID = "up-media";
    /**
     * UP_REQUEST carries the task head on outgoing requests, UP_RESPONSE holds the reply head
     * parsed by UploadTools, and UP_IP holds the numeric uip.
     */
    static String UP_REQUEST = "up-req";
    static String UP_RESPONSE = "up-resp";
    static String UP_IP = "uip";
    private static final String UPLOAD_ID = "upId";
    private static final String UPLOAD_BEGIN = "/up/pre";
    private static final String UPLOAD_EXECUTE = "/up/frag";
    private static final String UPLOAD_COMMIT = "/up/ci";
    /**
     * Task id meaning no server task exists yet; prepare sends it, and interrupt does nothing
     * while upId still equals it.
     */
    private static final String UPLOAD_START_ID = "-1";
    private static final String UPLOAD_ROLLBACK = "/up/abt";
    /**
     * Paths of uploads whose final outcome has not been delivered yet; the wrapped callback
     * removes an entry before forwarding, so each registration reports at most one success or
     * failure.
     */
    static final Map<String, Boolean> uploaders = new ConcurrentHashMap<String, Boolean>();
    /**
     * Captured at construction and used only for the duration logged on success.
     */
    final long startTime = SystemClock.elapsedRealtime();
    private String uploadUrl = null;
    File file = null;
    final private String fileName;
    OnFileUploadListener uploadCallback;
    /**
     * Refreshed from file.length() on prepare and on each fragment reply, since a streaming file
     * can grow in between.
     */
    int fileLength = 0;
    private String mimeType = null;
    private MediaType mediaType = null;
    private volatile boolean isPrivate = false;
    volatile boolean isStreamming = false;
    /**
     * While false, fragment replies neither chain nor commit, and a short trailing fragment is
     * held back. It starts true for non-streaming uploads; commitStreaming sets it once for
     * streaming ones.
     */
    volatile AtomicBoolean canRecursive = new AtomicBoolean(false);
    private volatile boolean isHd = false;
    private volatile boolean isAvatar = false;
    private volatile boolean isMediaId = false;
    /**
     * upId, upIdx and upFrag together locate the next fragment, whose byte offset is upIdx *
     * upFrag; upIdx stays -1 until the begin reply or a resumed extra sets it.
     */
    volatile String upId = UPLOAD_START_ID;
    volatile int upFrag = 100000;
    volatile int upIdx = -1;
    volatile long uip;
    private volatile boolean interrupted = false;
    private boolean wifiOnly = false;
    static Logger logger = LogManager.getFileLogger();
    FileObserver observer = null;
    /**
     * Held true while a streaming fragment request is in flight, so observer events that arrive
     * meanwhile are dropped rather than sending overlapping fragments.
     */
    AtomicBoolean askingOrNot = new AtomicBoolean(false);
    /**
     * Result values filled by commit and interrupt and handed to the success callbacks.
     */
    final Map<String, String> resMapping = new HashMap<String, String>();

    public UploaderV1(String url, File file, String mimeType, boolean isStreamming) {
        this.uploadUrl = url;
        this.file = file;
        // Only the extension of the real name is kept, so the media type depends on the extension
        // alone; an unsupported one throws, which uploadFile reports as UNKNOWN_ERROR.
        this.fileName = "a." + UploadTools.getExtension(this.file.getName());
        this.mediaType = UploadTools.getMediaType(this.fileName);
        if (this.mediaType == null) {
            throw new IllegalArgumentException("Unsupported file: " + this.fileName);
        }
        this.mimeType = mimeType;
        this.isStreamming = isStreamming;
        this.canRecursive.set(!this.isStreamming);
    }

    /**
     * Sends the begin request with the current upId and upIdx, fresh or resumed, and on OK adopts
     * the server's task id, fragment size, index and optional uip before starting the transfer.
     * Exceptions while sending are reported through uploadCallback, so setOnFileCallback must run
     * first.
     */
    public void prepare(final long timeout) {
        Request req = Request.newRequest(UPLOAD_BEGIN);
        String head = this.getUpRequestHead();
        String flags = this.getFlags(false);
        req.header(UP_REQUEST, head + (flags == null ? "" : ";" + flags));
        setHead(req);
        if (wifiOnly) {
            req.attr(Attributes.WIFI_ONLY).set(true);
        }
        try {
            this.fileLength = (int) file.length();
            LWP.ask(req, new UploadReply(this.getFragListener(timeout)) {
                @Override
                public void on(Response resp) {
                    switch (resp.status()) {
                        case OK:
                            UpResponse uptRsp = UploadTools.parseResponse(resp.header(UP_RESPONSE), resp.payload());
                            upId = uptRsp.getTaskId();
                            // setUpFrag may override the server's suggestion for large files.
                            setUpFrag(uptRsp.getUpFrag());
                            upIdx = uptRsp.getUpIdx();
                            String uip = resp.header(UP_IP);
                            if (uip != null) {
                                UploaderV1.this.uip = Long.valueOf(uip);
                            }
                            // A streaming file that is still being written is watched for changes;
                            // once commitStreaming has set canRecursive, the fragment chain runs
                            // on to the commit.
                            if (isStreamming && !UploaderV1.this.canRecursive.get()) {
                                uploadStreamFile(timeout, file.getAbsolutePath());
                            } else {
                                uploadFragRecursiveIfNeed(timeout, getFragListener(timeout));
                            }
                            break;
                        default:
                            super.on(resp);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            uploadCallback.onFailed(this.getExtra(), ErrorMsg.UNKNOWN_ERROR);
            logger.debug("[upload] prepare occur error", e);
        }
    }

    /**
     * Keeps the suggested size unless the file would split into more than ten pieces, then uses a
     * tenth of the length capped at 50000. Example: 2,000,000 bytes with suggestion 100,000 gives
     * 20 > 10, so 200,000, which is capped to 50,000; a 500,000 byte file gives 5 and keeps
     * 100,000. suggest must be non-zero.
     */
    final void setUpFrag(int suggest) {
        if (file.length() / suggest > 10) {
            upFrag = (int) (file.length() / 10);
            if (upFrag > 50000) {
                upFrag = 50000;
            }
        } else {
            upFrag = suggest;
        }
    }

    /**
     * Sends the final request carrying the fragment at upIdx, the final flags, a CRC32 of the
     * whole file and the extension. A reply naming a different task restarts the fragment chain
     * under that task; the same task means the upload is done and its URLs are collected.
     */
    public void commit(final long timeout, final OnCommitListener callback) {
        if (interrupted) {
            callback.onFailed(ErrorMsg.CLIENT_INTERRUPT);
            return;
        }

        Request req = Request.newRequest(UPLOAD_COMMIT);
        String head = this.getUpRequestHead();
        String flags = this.getFlags(true);
        String chkSum = getCheckSum();
        // Header shape: upId;upIdx;mediaType[;flags];crc32=value, with ;fext=ext appended below
        // when an extension exists.
        StringBuilder sb = new StringBuilder(head + (flags == null ? "" : ";" + flags) + ";" + chkSum);
        String fext = UploadTools.getExtension(fileName);
        if (fext != null) {
            sb.append(";fext=").append(fext);
        }
        req.header(UP_REQUEST, sb.toString());
        setHead(req);
        byte[] fragBuf = null;
        try {
            fragBuf = this.getFragBuf(this.upIdx);
        } catch (IOException e) {
            callback.onFailed(ErrorMsg.UNKNOWN_ERROR);
            logger.debug("[upload] commit get frag occur error", e);
            return;
        }
        // When no bytes lie past upIdx * upFrag, or a read falls short, the commit is sent with no
        // payload.
        if (fragBuf != null) {
            req.payload(fragBuf);
        }
        LWP.ask(req, new UploadReply(callback) {
            public void processOk(Response resp) throws IOException {
                UpResponse upResp = UploadTools.parseResponse(resp.header(UP_RESPONSE), resp.payload());
                String upId = upResp.getTaskId();
                // A different task id means the server did not finish this task; state is taken
                // from its reply and fragments resume from its index.
                if (!UploaderV1.this.upId.equals(upId)) {
                    UploaderV1.this.upId = upId;
                    UploaderV1.this.upIdx = upResp.getUpIdx();
                    String uip = resp.header(UP_IP);
                    if (uip != null) {
                        UploaderV1.this.uip = Long.valueOf(uip);
                    }
                    uploadFragRecursiveIfNeed(timeout, getFragListener(timeout));
                } else {
                    if (upResp.getUrl1() != null) {
                        resMapping.put(URI, upResp.getUrl1());
                    }
                    if (upResp.getUrl2() != null) {
                        resMapping.put(THUMB, upResp.getUrl2());
                    }
                    if (upResp.getHd() != null) {
                        resMapping.put(HD, upResp.getHd());
                    }
                    // A media id replaces both the URI and THUMB entries, even if url1 or url2
                    // were just stored.
                    if (upResp.getMediaId() != null) {
                        resMapping.put(URI, upResp.getMediaId());
                        resMapping.put(THUMB, upResp.getMediaId());
                    }
                    callback.onSuccess();
                }
            }

            @Override
            public void on(Response resp) {
                switch (resp.status()) {
                    case OK:
                        try {
                            processOk(resp);
                        } catch (IOException e) {
                            UploaderV1.logger.debug("[upload] commit process response occur error", e);
                            callback.onFailed(ErrorMsg.FILE_READ_ERROR);
                        }
                        break;
                    default:
                        // After a failed commit upIdx is 0, so getExtra then reports a resume from
                        // the first fragment.
                        UploaderV1.this.upIdx = 0;
                        UploaderV1.logger.error("[upload] commit response code " + resp.status().code);
                        callback.onFailed(ErrorMsg.UPLOAD_SERVER_ERROR);
                        break;
                }
            }
        });
    }

    /**
     * Marks a streaming file as complete. The compareAndSet lets only the first call through; it
     * installs the new callback, stops the observer, then either begins the task if prepare has
     * not obtained an id, or continues the fragments, which may now include the short last one and
     * the commit.
     */
    public void commitStreaming(final long timeout, final Uploader.OnFileUploadListener callback) {
        logger.debug("[Upload] commit streaming: " + file.getName());
        if (this.canRecursive.compareAndSet(false, true)) {
            this.setOnFileCallback(callback);
            if (this.observer != null) {
                this.observer.stopWatching();
                this.observer = null;
            }
            if (UPLOAD_START_ID.equalsIgnoreCase(upId)) {
                this.prepare(timeout);
            } else {
                this.uploadFragRecursiveIfNeed(timeout, getFragListener(timeout));
            }
        }
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * Asks the server to abort the current task. While no task id has been obtained it does
     * nothing and calls no callback. Setting interrupted first makes later fragment and commit
     * calls fail with CLIENT_INTERRUPT.
     */
    public void interrupt(final OnInterruptListener callback) {
        if (!UPLOAD_START_ID.equals(upId)) {
            interrupted = true;
            stopObserver();
            Request req = Request.newRequest(UPLOAD_ROLLBACK);
            String head = this.getUpRequestHead();
            req.header(UP_REQUEST, head);
            setHead(req);
            LWP.ask(req, new UploadReply(callback) {
                public void processOk(Response resp) throws IOException {
                    // The aborted task's id is added under upId alongside any URLs already
                    // collected.
                    resMapping.put(UPLOAD_ID, upId);
                    ((OnInterruptListener) callback).onSuccess(resMapping);
                }

                @Override
                public void on(Response resp) {
                    switch (resp.status()) {
                        case OK:
                            try {
                                processOk(resp);
                            } catch (IOException e) {
                                UploaderV1.logger.debug("[upload] interrupt process response occur error", e);
                                callback.onFailed(ErrorMsg.FILE_READ_ERROR);
                            }
                            break;
                        default:
                            UploaderV1.logger.error("[upload] interrupt response code " + resp.status().code);
                            callback.onFailed(ErrorMsg.UPLOAD_SERVER_ERROR);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Reads fragment idx, starting at idx * upFrag. Example: length 250,000, upFrag 100,000 and
     * idx 2 give offset 200,000 and a 50,000 byte read. Returns null past the end, on a short
     * read, or for the incomplete tail of a streaming file not yet committed, since more bytes may
     * still arrive.
     */
    private byte[] getFragBuf(int idx) throws IOException {
        int length = (int) file.length();
        int offset = idx * this.upFrag;
        int size = this.upFrag;
        if (offset < length) {// for last request, size < upFrag
            if (offset + this.upFrag > length) {
                if (isStreamming && !this.canRecursive.get()) {
                    return null;
                }
                size = length - offset;
            }
            byte[] buf = new byte[size];
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            raf.seek(offset);
            int readCount = raf.read(buf);
            this.close(raf);
            if (readCount != buf.length) {
                buf = null;
            }
            return buf;
        } else {
            return null;
        }
    }

    public void uploadFragRecursiveIfNeed(final long timeout, final OnUploadFragListener listener) {
        if (interrupted) {
            listener.onFailed(ErrorMsg.CLIENT_INTERRUPT);
            return;
        }
        // Non-streaming uploads skip the in-flight guard; streaming ones proceed only if they
        // acquire it, and each early return below releases it.
        if (!isStreamming || this.askingOrNot.compareAndSet(false, true)) {
        } else {
            return;
        }
        byte[] fragBuf = null;
        try {
            fragBuf = this.getFragBuf(upIdx);
        } catch (IOException e) {
            listener.onFailed(ErrorMsg.UNKNOWN_ERROR);
            this.askingOrNot.compareAndSet(true, false);
            return;
        }
        // No fragment is available, so the guard is released and nothing is reported; a streaming
        // upload tries again on its next modification event.
        if (fragBuf == null) {
            this.askingOrNot.compareAndSet(true, false);
            return;
        }
        // Bytes covered once this fragment lands: upFrag 100,000, upIdx 1 and a 100,000 byte
        // buffer give 200,000.
        final int offset = upFrag * upIdx + fragBuf.length;
        Request req = Request.newRequest(UPLOAD_EXECUTE);
        req.payload(fragBuf);
        String head = this.getUpRequestHead();
        String flags = this.getFlags(false);
        req.header(UP_REQUEST, head + (flags == null ? "" : ";" + flags));
        setHead(req);
        logger.debug("[Upload] send frag " + head);
        LWP.ask(req, new UploadReply(listener) {
            public void processOk(Response resp) throws IOException {
                int _offset = offset;
                UpResponse upResp = UploadTools.parseResponse(resp.header(UP_RESPONSE), resp.payload());
                String upId = upResp.getTaskId();
                fileLength = (int) file.length();
                upIdx = upResp.getUpIdx();
                if (!UploaderV1.this.upId.equals(upId)) {
                    UploaderV1.this.upId = upId;
                    String uip = resp.header(UP_IP);
                    if (uip != null) {
                        UploaderV1.this.uip = Long.valueOf(uip);
                    }
                    // Under a new task, progress is measured from the server's index rather than
                    // from the fragment just sent.
                    _offset = upIdx * upFrag;
                }
                listener.onUploadProcess(fileLength, _offset);
                // Released before chaining, so the recursive call below can take the guard again.
                askingOrNot.compareAndSet(true, false);
                if (canRecursive.get()) {
                    // Commits when the rest fits in one fragment: with length 250,000 and upFrag
                    // 100,000, offset 200,000 leaves 50,000, which commit sends as its payload,
                    // while offset 100,000 leaves 150,000 and another fragment follows.
                    if (fileLength - _offset <= upFrag) {
                        commit(timeout, new OnCommitListener() {
                            @Override
                            public void onSuccess() {
                                uploadCallback.onSuccess(resMapping);
                            }

                            @Override
                            public void onFailed(ErrorMsg.EStatus errorCode) {
                                UploaderV1.logger.error("[upload] commit failed");
                                uploadCallback.onFailed(UploaderV1.this.getExtra(), errorCode);
                            }
                        });
                    } else {
                        uploadFragRecursiveIfNeed(timeout, getFragListener(timeout));
                    }
                }
            }

            @Override
            public void on(Response resp) {
                switch (resp.status()) {
                    case OK:
                        try {
                            processOk(resp);
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onFailed(ErrorMsg.FILE_READ_ERROR);
                            askingOrNot.compareAndSet(true, false);
                        }
                        break;
                    default:
                        callback.onFailed(ErrorMsg.UNKNOWN_ERROR);
                        askingOrNot.compareAndSet(true, false);
                        break;
                }
            }
        });
    }

    /**
     * Adapts fragment events to uploadCallback with the current state from getExtra; a failure
     * also stops any file observer.
     */
    protected OnUploadFragListener getFragListener(final long timeout) {
        return new OnUploadFragListener() {
            @Override
            public void onUploadProcess(int total, int current) {
                uploadCallback.onUploadProcess(getExtra(), total, current);
            }

            @Override
            public void onSuccess() {
                uploadCallback.onSuccess(resMapping);
            }

            @Override
            public void onFailed(ErrorMsg.EStatus errorCode) {
                stopObserver();
                uploadCallback.onFailed(getExtra(), errorCode);
            }
        };
    }

    private void stopObserver() {
        // Read into a local so the null check and the stop act on the same instance.
        FileObserver o = observer;
        if (o != null) {
            o.stopWatching();
            observer = null;
        }
    }

    /**
     * Snapshots the fields uploadFile reads back on resume: task id, index, fragment size, uip,
     * mime type and flags.
     */
    public UploaderExtra getExtra() {
        UploaderExtra ext = new UploaderExtra();
        ext.setFilePath(file.getPath());
        ext.setMimeType(mimeType);
        ext.setUip(uip);
        ext.setUpId(upId);
        ext.setUpIdx(upIdx);
        ext.setMediaId(isMediaId);
        ext.setPrivate(isPrivate);
        ext.setHd(isHd);
        ext.setAvatar(isAvatar);
        ext.setUpFrag(upFrag);
        return ext;
    }

    /**
     * Watches the file path and, on each MODIFY event, tries to send the next fragment; other
     * events are ignored. commitStreaming, interrupt or a fragment failure stops the observer.
     */
    final void uploadStreamFile(final long timeout, String file) {
        observer = new FileObserver(file) {
            @Override
            public void onEvent(int event, String fileName) {
                switch (event) {
                    case FileObserver.MODIFY:
                        uploadFragRecursiveIfNeed(timeout, getFragListener(timeout));
                        break;
                }
            }
        };
        observer.startWatching();
    }

    public void close(RandomAccessFile _raf) {
        if (_raf != null) {
            try {
                _raf.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Checksums the whole file in 16 KB reads; any exception yields 0, which is then sent as the
     * checksum value.
     */
    private long crc32() {
        InputStream bin = null;
        try {
            CRC32 crc32 = new CRC32();
            int readCount = 0;
            final int MAX_BUFFER_SIZE = 16 * 1024;
            byte[] buffer = new byte[MAX_BUFFER_SIZE];
            bin = new FileInputStream(file);
            while ((readCount = bin.read(buffer)) > 0) {
                crc32.update(buffer, 0, readCount);
            }
            bin.close();
            bin = null;
            return crc32.getValue();
        } catch (Exception e) {

        } finally {
            if (bin != null) try {
                bin.close();
            } catch (IOException e) {
            }
        }
        return 0;
    }

    /**
     * Adds uip only once a positive one is known; non-streaming requests also get the SLAVER
     * attribute set.
     */
    private void setHead(Request req) {
        if (this.uip > 0) {
            req.header(UP_IP, String.valueOf(uip));
        }
        if (!this.isStreamming) {
            req.attr(Attributes.SLAVER).set(true);
        }
    }

    /**
     * Wraps the caller's listener so a final outcome is forwarded only while the file path is
     * still in uploaders; removing it first means a later success or failure for the same path is
     * only logged. Progress is always forwarded.
     */
    public void setOnFileCallback(final Uploader.OnFileUploadListener callback) {
        final Uploader.OnFileUploadListener original = callback;
        uploadCallback = new OnFileUploadListener() {

            @Override
            public void onFailed(UploaderExtra uploaderExtra, ErrorMsg.EStatus errorCode) {
                Boolean val = UploaderV1.uploaders.remove(file.getPath());
                if (val == null) {
                    logger.warn("[Upload] %s, already remove, %s", file.getName(), errorCode);
                } else {
                    original.onFailed(uploaderExtra, errorCode);
                    logger.warn("[Upload] %s, failed, %s", file.getName(), errorCode);
                }
            }

            @Override
            public void onSuccess(Map<String, String> urls) {
                Boolean val = UploaderV1.uploaders.remove(file.getPath());
                if (val == null) {
                    logger.warn("[Upload] upload remove listener failed, %s", file.getPath());
                } else {
                    original.onSuccess(urls);
                    final long endTime = SystemClock.elapsedRealtime();
                    logger.info("[Upload] upload %s %s used %s ms", fileLength, file.getName(), endTime - startTime);
                }
            }

            @Override
            public void onUploadProcess(UploaderExtra uploaderExtra, int total, int current) {
                original.onUploadProcess(uploaderExtra, total, current);
                logger.debug(String.format("[Upload] uploading %s with %s/%s", file.getName(), current, total));
            }
        };
    }

    /**
     * Checks the extra, builds an uploader, copies flags and resume state from ext, registers the
     * path and calls prepare. After calling onFailed it returns null for an empty path, a missing
     * file, an empty non-streaming file or an unsupported type.
     */
    public static UploaderV1 uploadFile(String uploaderURL, long timeout, boolean isStreaming, UploaderExtra ext,
            Uploader.OnFileUploadListener callback, boolean wifiOnly) {
        if (ext == null || TextUtils.isEmpty(ext.getFilePath())) {
            callback.onFailed(ext, ErrorMsg.UPLOAD_PARAMETER_EMPTY);
            logger.error("[Upload] Upload file parameters empty");
            return null;
        } else {
            File file = new File(ext.getFilePath());
            // A streaming file may still be empty here, since its bytes arrive later.
            if (!file.exists() || (!isStreaming && file.length() == 0)) {
                callback.onFailed(ext, ErrorMsg.FILE_SIZE_ZERO);
                logger.error("[Upload] Upload file not exist or length zero: " + ext.getFilePath());
            } else {
                UploaderV1 uploader = null;
                try {
                    uploader = new UploaderV1(uploaderURL, file, ext.getMimeType(), isStreaming);
                } catch (Throwable t) {
                    callback.onFailed(ext, ErrorMsg.UNKNOWN_ERROR);
                    logger.debug("[Upload] Upload file occur unknown error", t);
                    return null;
                }
                if (ext.isAvatar()) {
                    uploader.isAvatar = true;
                }
                if (ext.isHd()) {
                    uploader.isHd = true;
                }
                if (ext.isPrivate()) {
                    uploader.isPrivate = true;
                }
                if (ext.isMediaId()) {
                    uploader.isMediaId = true;
                }
                uploader.wifiOnly = wifiOnly;
                if (ext.getUpId() != null) {
                    uploader.upId = ext.getUpId();
                }
                // A saved index is used only with a usable fragment size; without one the index
                // restarts at 0, because offsets are idx * upFrag.
                if (ext.getUpIdx() > 0) {
                    uploader.upIdx = ext.getUpIdx();
                    int upFrag = ext.getUpFrag();
                    if (upFrag <= 0) {
                        uploader.upIdx = 0;
                    } else {
                        uploader.upFrag = upFrag;
                    }
                }
                if (ext.getUip() > 0) {
                    uploader.uip = ext.getUip();
                }
                // Registered before setOnFileCallback and prepare, because the wrapped callback
                // forwards outcomes only for registered paths.
                String _key = file.getPath();
                uploaders.put(_key, true);
                uploader.setOnFileCallback(callback);
                uploader.prepare(timeout);
                return uploader;
            }
        }
        return null;
    }

    /**
     * Head sent with every request; a fresh upload gives "-1;-1;" followed by the media type
     * value.
     */
    String getUpRequestHead() {
        return upId + ";" + upIdx + ";" + mediaType.getValue();
    }

    /**
     * For non-final requests it returns flag=stm when streaming and an empty string otherwise, so
     * callers then append a bare ';'. For the final request it joins the set flags with '&' and
     * drops the last one, so hd and private give flag=hd&pri; with none set it returns null and
     * nothing is appended.
     */
    String getFlags(boolean isLast) {
        String retVal = null;
        if (!isLast) {
            retVal = isStreamming ? "flag=stm" : "";
        } else {
            StringBuilder sb = null;
            if (this.isAvatar || this.isHd || this.isMediaId || this.isPrivate || this.isStreamming) {
                sb = new StringBuilder();
                sb.append("flag=");
                if (this.isAvatar) {
                    sb.append("ava&");
                }
                if (this.isHd) {
                    sb.append("hd&");
                }
                if (this.isMediaId) {
                    sb.append("mi&");
                }
                if (this.isPrivate) {
                    sb.append("pri&");
                }
                if (this.isStreamming) {
                    sb.append("stm&");
                }
            }
            if (sb != null) {
                retVal = sb.toString().substring(0, sb.length() - 1);// last one '&' not needed
            }
        }
        return retVal;
    }

    private String getCheckSum() {
        return "crc32=" + crc32();
    }

    /**
     * Outcome callback used by commit and interrupt.
     */
    public interface UploadListener {

        public void onFailed(ErrorMsg.EStatus errorCode);

        public void onSuccess();
    }

    /**
     * Interrupt reports success with the result map, which includes the task id under upId.
     */
    public interface OnInterruptListener extends UploadListener {

        @Override
        public void onFailed(ErrorMsg.EStatus errorCode);

        public void onSuccess(Map<String, String> resMappings);

    }
}
