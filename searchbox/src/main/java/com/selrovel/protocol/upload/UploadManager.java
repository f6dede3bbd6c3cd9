/*
 * Uploads files in fragments over LWP request/reply calls. Each file sends a prepare request
 * (/up/pre), then fragment requests (/up/frag), then a commit request (/up/ci). Non-streaming
 * files share a budget of 1048576 bytes in flight, tracked in sendBufferSize under sendBufferLock.
 * If a non-streaming file is already active when the budget is used up, a new file waits in
 * filePending until pollNewFileItem starts it. Streaming files skip the budget: after their
 * prepare succeeds, a FileObserver sends fragments as the file grows, and commitUploadStream sends
 * the rest. Every request's response goes to an UpCallback, which releases buffer bytes, advances
 * the file's state, retries timeouts and starts pending files.
 */
package com.selrovel.protocol.upload;

import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.ResetListener;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The shared instance is built when the class loads. The constructor registers the instance
 * through LWP.addLogoutListener and starts its own worker thread, so each extra instance made with
 * the public constructor adds another listener and thread.
 */
public class UploadManager implements ResetListener {
    private static UploadManager uploadManager = new UploadManager();

    public static UploadManager getInstance() {
        return uploadManager;
    }

    Logger logger = LogManager.getFileLogger();
    /**
     * Guards changes to sendBufferSize and resetGeneration, and the choice between starting a file
     * and queuing it. ReentrantLock lets sendFrag hold it while send locks it again.
     */
    final ReentrantLock sendBufferLock = new ReentrantLock();
    /**
     * Maps a file path to the observer of a streaming upload that has not yet committed. Removing
     * the entry is how commitUploadStream and stale observers claim it, so each observer is
     * stopped once.
     */
    private final Map<String, FileObserver> streamMapping = new ConcurrentHashMap<String, FileObserver>();
    final BlockingQueue<UpFileItem> filePending = new LinkedBlockingQueue<UpFileItem>();
    /**
     * Counts payload bytes of non-streaming fragments that are sent but still waiting for a
     * response. send adds them, processResponse subtracts them, a timeout retry adds them again,
     * and onReset sets the count to zero.
     */
    volatile int sendBufferSize = 0;
    /**
     * Bumped by onReset. Each UpCallback copies it when created and skips buffer adjustments once
     * it has changed, so bytes counted before the reset are not subtracted from the fresh count.
     */
    volatile int resetGeneration = 0;
    /**
     * Active files, streaming and non-streaming alike. A response whose file is no longer listed
     * is ignored, so removing a file stops its upload. Copy-on-write lets the loops here walk a
     * snapshot while other threads add or remove files.
     */
    List<UpFileItem> sendingFiles;
    /**
     * Runs startPrepare on the "uploadWorker" thread instead of the caller's thread.
     */
    private Handler handler;

    public UploadManager() {
        LWP.addLogoutListener(this);
        HandlerThread thread = new HandlerThread("uploadWorker");
        thread.start();
        handler = new Handler(thread.getLooper());
        sendingFiles = new CopyOnWriteArrayList<UpFileItem>();
    }

    /**
     * Streaming files start at once: they join sendingFiles and their prepare runs 1000 ms later.
     * Non-streaming files start or queue under the buffer lock.
     */
    public void addUpFileItem(final UpFileItem item) {
        if (item.isStreamming) {
            sendingFiles.add(item);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPrepare(item);
                }
            }, 1000);
            logger.info("[uploader] %s %s, add to stream upload", item.getUpId(),
                    item.getFileName());
        } else {
            sendBufferLock.lock();
            try {
                // queue only when a file is already uploading and the 1 MB send buffer is full
                if ((getPendingFileSize() < 1 || sendBufferSize < 1048576)) {
                    // Example: with one non-streaming file active and 600000 bytes in flight, the
                    // new file starts alongside it. At 1048576 bytes it goes to filePending.
                    postPreToUp(item);
                    sendingFiles.add(item);
                    logger.info("[uploader] %s %s, add to upload", item.getUpId(),
                            item.getFileName());
                } else {
                    filePending.add(item);
                    logger.info("[uploader] %s %s, add to pending queue", item.getUpId(),
                            item.getFileName());
                }
            } finally {
                sendBufferLock.unlock();
            }

        }

    }

    /**
     * Counts non-streaming active files by subtracting streaming entries from the list size.
     * Example: 3 entries with 1 streaming gives 2. A result below 1 means no non-streaming file is
     * active.
     */
    final int getPendingFileSize() {
        int size = sendingFiles.size();
        for (UpFileItem item : sendingFiles) {
            if (item.isStreamming) {
                size--;
            }
        }
        return size;
    }

    /**
     * Same as the streaming path, but without the 1000 ms delay.
     */
    final void postPreToUp(final UpFileItem item) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                startPrepare(item);
            }
        });
    }

    /**
     * Called after a streaming file's prepare succeeds. Each MODIFY event refreshes the file
     * length and sends at most one available fragment. If the item has left sendingFiles (failed
     * or reset), the observer stops and removes its mapping only when the mapping still points to
     * itself, so a newer observer for the same path stays. Other event kinds are ignored.
     */
    final void prepareUploadStream(final UpFileItem item) {
        FileObserver observer = new FileObserver(item.getFilePath()) {
            @Override
            public void onEvent(int event, String path) {
                switch (event) {
                    case FileObserver.MODIFY:
                        if (!sendingFiles.contains(item)) {
                            stopWatching();
                            if (streamMapping.get(item.getFilePath()) == this) {
                                streamMapping.remove(item.getFilePath());
                            }
                            break;
                        }
                        item.resetFileLen();
                        startUpload(item);
                        break;
                }
            }
        };
        streamMapping.put(item.getFilePath(), observer);
        observer.startWatching();
    }

    /**
     * Marks the stream as committed before touching the observer. If the prepare has not succeeded
     * yet, no observer exists, and the later /up/pre response then takes the startUpload path
     * because streamCommitted is already true.
     */
    public void commitUploadStream(final UpFileItem item) {
        logger.info("[uploader] %s %s, commitUploadStream", item.getUpId(),
                item.getFileName());
        item.streamCommitted = true;
        item.resetFileLen();
        FileObserver observer = streamMapping.remove(item.getFilePath());
        // already committed
        if (observer == null) {
            logger.info("[uploader] %s %s, already committed", item.getUpId(),
                    item.getFileName());
        } else {
            logger.info("[uploader] %s %s, remove file observer", item.getUpId(),
                    item.getFileName());
            observer.stopWatching();
            int fileLen = item.getFileLen();
            if (fileLen <= 0) {
                logger.info("[uploader] %s %s, stream upload file length zero", item.getUpId(),
                        item.getFileName());
            } else {
                logger.info("[uploader] %s %s, stream upload commit, file size %s",
                        item.getUpId(),
                        item.getFileName(),
                        fileLen);
                // Each send call returns the byte count of the fragment it sent. The loop drains
                // every available fragment, and the last call, which finds none, commits the file
                // if all fragments are finished. Streaming fragments do not count toward the
                // buffer budget.
                while (send(item, true) > 0) {
                }
            }
        }
    }

    /**
     * Sends the prepare request with fragment index -1, for example "id;-1;type", plus ";flag=stm"
     * for streaming. The frag has no body, so its response releases no buffer bytes. The response
     * sets prepareReady and starts the fragments.
     */
    final void startPrepare(final UpFileItem item) {
        long uip = item.getUip();
        Request request = Request.newRequest("/up/pre");
        String head = getUpRequestHead(item, -1);
        request.header(
                UploaderV1.UP_REQUEST,
                head + (item.isStreamming ? ";" + getPrepareFrags(item) : ""));
        if (uip > 0) {
            request.header(UploaderV1.UP_IP, Long.toString(uip));
        }
        if (!item.isStreamming)
            request.attr(Attributes.PRE_SLAVER).set(true);
        UpFileItem.Frag frag = new UpFileItem.Frag();
        frag.idx = -1;
        item.preStartTime = SystemClock.elapsedRealtime();
        ask(request, new UpCallback(request, item, frag));
    }

    /**
     * Does nothing until the prepare response has set prepareReady. A streaming file sends one
     * fragment per call. A non-streaming file keeps sending until no fragment is left or the
     * budget is reached, and the method returns the bytes sent. Example: with 900000 bytes in
     * flight and 262144-byte fragments, one fragment is sent (reaching 1162144), then the loop
     * stops and returns 262144.
     */
    final int startUpload(final UpFileItem item) {
        int upCount = 0;
        if (item.prepareReady.get()) {
            if (!item.isStreamming) {
                int retVal = 0;
                do {
                    if (sendBufferSize >= 1048576) {
                        return upCount;
                    }
                    upCount += (retVal = sendFrag(item));
                } while (retVal > 0);
            } else {
                upCount = send(item, item.streamCommitted);
            }
        }
        return upCount;
    }

    /**
     * Holds the buffer lock for the whole send, so the budget check and the byte count are made
     * together. Returns 0 once the count is over 1048576.
     */
    private int sendFrag(UpFileItem item) {
        sendBufferLock.lock();
        try {
            if (sendBufferSize > 1048576)
                return 0;
            return send(item, true);
        } finally {
            sendBufferLock.unlock();
        }

    }

    /**
     * Returns the size of the fragment sent, or 0 when there is no fragment or it could not be
     * read. A fragment with a null body counts as no fragment.
     */
    private int send(final UpFileItem item, boolean streamCommitted) {
        long uip = item.getUip();
        int size = 0;
        try {
            UpFileItem.Frag frag = item.getNextAvailableFrag();
            if (frag != null && frag.fragBody != null) {
                Request request = Request.newRequest("/up/frag");
                String head = getUpRequestHead(item, frag.idx);
                request.header(UploaderV1.UP_REQUEST, head);
                if (uip > 0) {
                    request.header(UploaderV1.UP_IP,
                            Long.toString(uip));
                }
                request.payload(frag.fragBody);
                size = frag.fragBody.length;
                // Bytes are counted when the fragment is sent, not when it is acknowledged, so the
                // budget covers data in flight.
                if (!item.isStreamming) {
                    sendBufferLock.lock();
                    try {
                        sendBufferSize = sendBufferSize + size;
                    } finally {
                        sendBufferLock.unlock();
                    }
                    request.attr(Attributes.SLAVER).set(true);
                }
                logger.info("[uploader] %s %s, upload sendFrag",
                        item.getUpId(),
                        item.getFileName());
                ask(request, new UpCallback(request, item, frag));
            } else {
                // An uncommitted stream may still grow, so a missing fragment only means waiting
                // for the next MODIFY event.
                if (!streamCommitted) {
                    logger.debug("[uploader] %s %s, streaming upload just wait for next frag",
                            item.getUpId(),
                            item.getFileName());
                } else {
                    // Once committed and with every fragment acknowledged, the file moves on to
                    // the commit request.
                    if (item.checkFileUploadFinished()) {
                        commit(item);
                    } else {
                        logger.info("[uploader] %s %s, no available frag",
                                item.getUpId(),
                                item.getFileName());
                    }
                }
            }
        } catch (IOException e) {
            logger.debug(
                    "[uploader] " + item.getUpId() + " " + item.getFileName() +
                            ", startUpload Exception ",
                    e);
            // Failing the item and removing it from sendingFiles makes every later response for it
            // take the ignored branch.
            item.onFailed(ErrorMsg.FILE_READ_ERROR);
            sendingFiles.remove(item);
            return 0;
        }
        return size;
    }

    /**
     * compareAndSet lets only one commit go out per item. The flag is cleared only when a commit
     * response brings a new task id, so the commit can be sent again. Header example:
     * "id;-2;type;flag=hd&ori;crc32=...;fext=jpg".
     */
    private void commit(final UpFileItem item) {
        if (item.fileCommitted.compareAndSet(false, true)) {
            logger.info("[uploader] %s %s, commit", item.getUpId(),
                    item.getFileName());
            long uip = item.getUip();
            Request request = Request.newRequest("/up/ci");
            String head = getUpRequestHead(item, -2);
            String checksum = getCheckSum(item);
            String frags = getCommitFrags(item);
            StringBuilder builder = new StringBuilder(head
                    + (frags == null ? "" : (";" + frags)) + ";"
                    + checksum
            );
            String ext = UploadTools.getExtension(item.getFilePath());
            if (ext != null) {
                builder.append(";fext=").append(ext);
            }
            request.header(UploaderV1.UP_REQUEST, builder.toString());
            if (uip > 0) {
                request.header(UploaderV1.UP_IP, Long.toString(uip));
            }
            if (!item.isStreamming)
                request.attr(Attributes.SLAVER).set(true);
            UpFileItem.Frag frag = new UpFileItem.Frag();
            frag.idx = -1;
            ask(request, new UpCallback(request, item, frag));
        } else {
            logger.info("[uploader] %s %s, already committed", item.getUpId(),
                    item.getFileName());
        }
    }

    /**
     * resetGeneration and sendBufferSize change together under the lock, so a callback sees either
     * the old generation and old count or the new ones. Clearing sendingFiles makes in-flight
     * responses fall into the ignored branch.
     */
    @Override
    public void onReset() {
        logger.info("[uploader] upload manager reset");
        filePending.clear();
        sendBufferLock.lock();
        try {
            resetGeneration++;
            sendBufferSize = 0;
        } finally {
            sendBufferLock.unlock();
        }
        sendingFiles.clear();
        for (FileObserver observer : streamMapping.values()) {
            observer.stopWatching();
        }
        streamMapping.clear();
    }

    /**
     * One callback per request. A timeout retry reuses the same callback, so the retried send
     * keeps its original generation and fragment.
     */
    class UpCallback implements Reply<Response> {
        private final Request request;
        private final UpFileItem upFileItem;
        private final UpFileItem.Frag frag;
        private final int generation = resetGeneration;

        public UpCallback(Request request, UpFileItem upFileItem, UpFileItem.Frag frag) {
            this.request = request;
            this.upFileItem = upFileItem;
            this.frag = frag;
        }

        /**
         * commitLock serialises response handling per item, so concurrent responses do not
         * interleave state changes such as reset and commit.
         */
        @Override
        public void on(Response response) {
            upFileItem.commitLock.lock();
            try {
                processResponse(response);
            } finally {
                upFileItem.commitLock.unlock();
            }
        }

        void processResponse(Response response) {
            int code = response.status().code;
            byte[] buf = response.payload();
            int size = 0;
            // Buffer bytes are released before the sendingFiles check, so a failed file still frees
            // its share. Bytes counted before a reset are not released again.
            if (frag.fragBody != null) {
                size = frag.fragBody.length;
            }
            if (size > 0 && !upFileItem.isStreamming) {
                sendBufferLock.lock();
                try {
                    if (generation == resetGeneration) {
                        sendBufferSize = sendBufferSize - size;
                    }
                } finally {
                    sendBufferLock.unlock();
                }
                logger.info(
                        "[uploader] %s %s, upload response code %s",
                        upFileItem.getUpId(),
                        upFileItem.getFileName(),
                        code);
            }

            // Files already failed, finished or reset are ignored; only the pending queue is
            // polled.
            if (!sendingFiles.contains(upFileItem)) {
                logger.info("[uploader] %s %s, upload file not in sending",
                        upFileItem.getUpId(),
                        upFileItem.getFileName());
            } else if (200 == code) {
                String body = response.header(UploaderV1.UP_RESPONSE);
                UpResponse upResponse = UploadTools.parseResponse(body, buf);
                String taskId = upResponse.getTaskId();
                String upId = upFileItem.getUpId();
                String ip = response.header(UploaderV1.UP_IP);
                if (ip != null) {
                    // The server-chosen address is kept and sent as UP_IP on later requests for
                    // this file.
                    upFileItem.setUip(Long.valueOf(ip));
                }
                String startLine = request.startLine();
                if ("/up/pre".equals(startLine)) {
                    upFileItem.prepareReady.compareAndSet(false, true);
                }
                // A different task id means the server started a new task. The item takes the new
                // fragment size and starts over, and after this it falls through to start
                // uploading again. Once resetTimes is over 3, the file fails.
                if (!upId.equals(taskId)) {
                    upFileItem.setUpId(taskId);
                    upFileItem.setFragSize(upResponse.getUpFrag());
                    upFileItem.reset();
                    logger.info(
                            "[uploader] %s %s, new task id %s, frag size %s",
                            upId,
                            upFileItem.getFileName(),
                            taskId,
                            upFileItem.getFragSize()
                    );
                    if ("/up/ci".equals(startLine)) {
                        upFileItem.fileCommitted.compareAndSet(true, false);
                        // just commit again
                    }
                    if (upFileItem.resetTimes > 3) {
                        upFileItem.onFailed(ErrorMsg.UNKNOWN_ERROR);
                        sendingFiles.remove(upFileItem);
                        pollNewFileItem();
                        return;
                    }
                } else {
                    if ("/up/ci".equals(startLine)) {
                        proccessCommitResp(upFileItem, upResponse);
                        // Starts a pending file now that this one has committed.
                        pollNewFileItem();
                        return;
                    } else {
                        // Only fragment responses reach here, since /up/ci returns above. A
                        // /up/pre response carries index -1.
                        upFileItem.markFragFinished(frag.idx);
                        logger.info("[uploader] %s %s, request %s frag %s, size %s done",
                                upFileItem.getUpId(),
                                upFileItem.getFileName(),
                                startLine,
                                frag.idx,
                                size);
                        upFileItem.onUploadProcess(frag.idx, size);
                    }
                }
                // A prepare response for an uncommitted stream starts the file observer. Any other
                // streaming response sends the next fragment.
                if (upFileItem.isStreamming && !upFileItem.streamCommitted
                        && "/up/pre".equals(startLine)) {
                    logger.info(
                            "[uploader] %s %s, request stream %s commit %s",
                            upFileItem.getUpId(),
                            upFileItem.getFileName(),
                            upFileItem.isStreamming,
                            upFileItem.streamCommitted
                            );
                    prepareUploadStream(upFileItem);
                } else if (upFileItem.isStreamming) {
                    startUpload(upFileItem);
                } else {
                    // For a non-streaming file, if this response freed bytes but the file has
                    // nothing more to send, the freed budget goes to the first other active file
                    // that sends something.
                    int retVal = startUpload(upFileItem);
                    if (size > 0 && retVal <= 0) {
                        for (UpFileItem item : sendingFiles) {
                            if (!item.getFilePath().equals(upFileItem.getFilePath()) &&
                                    startUpload(item) > 0) {
                                break;
                            }
                        }
                    }
                }
            } else {
                logger.warn(
                        "[uploader] %s %s, commit response code %s, %s",
                        upFileItem.getUpId(),
                        upFileItem.getFileName(),
                        response.status().code,
                        buf != null ? new String(buf) : ""
                );
                if (!sendingFiles.contains(upFileItem)) {
                    logger.warn("[uploader] %s %s already failed");
                } else if (408 == code || 600 == code) {
                    if (upFileItem.retryTimes.get() >= 5) {
                        sendingFiles.remove(upFileItem);
                        upFileItem.onFailed(ErrorMsg.UPLOAD_TIMEOUT);
                        logger.info(
                                "[uploader] %s %s %s, retry greater than 5 times, just failed",
                                upFileItem.getUpId(),
                                upFileItem.getFileName(),
                                response.status().code
                        );
                    } else {
                        upFileItem.retryTimes.incrementAndGet();
                        if (size > 0 && !upFileItem.isStreamming) {
                            sendBufferLock.lock();
                            try {
                                if (generation == resetGeneration) {
                                    sendBufferSize = sendBufferSize + size;
                                }
                            } finally {
                                sendBufferLock.unlock();
                            }
                        }
                        // The retry reuses this callback, so its response returns here with the
                        // same frag and generation.
                        ask(request, this);
                        logger.info(
                                "[uploader] %s %s %s, retry %s times",
                                upFileItem.getUpId(),
                                upFileItem.getFileName(),
                                response.status().code,
                                upFileItem.retryTimes.get()
                        );

                    }
                } else {
                    sendingFiles.remove(upFileItem);
                    logger.info("[uploader] %s %s %s, just failed",
                            upFileItem.getUpId(),
                            upFileItem.getFileName(),
                            response.status().code);
                    upFileItem
                            .onFailed(ErrorMsg.UPLOAD_SERVER_ERROR);
                }
            }
            // Every path that does not return early ends here, so a finished or failed file lets
            // the next pending file start.
            pollNewFileItem();
        }

        /**
         * Starts one queued file only when no non-streaming file is active. It does not check the
         * byte budget.
         */
        void pollNewFileItem() {
            sendBufferLock.lock();
            try {
                if (getPendingFileSize() < 1) {
                    UpFileItem newFileItem = filePending.poll();
                    if (newFileItem != null) {
                        sendingFiles.add(newFileItem);
                        postPreToUp(newFileItem);
                        logger.warn("[upload] %s %s, upload again",
                                upFileItem.getUpId(),
                                upFileItem.getFileName());
                    }
                }
            } finally {
                sendBufferLock.unlock();
            }
        }
    }

    /**
     * Turns the commit response into a result map. When a media id is present, it overwrites both
     * "up-uri" and "up-thumb".
     */
    void proccessCommitResp(final UpFileItem upFileItem, UpResponse upResponse) {
        Map<String, String> result = new HashMap<String, String>();
        if (upResponse.getUrl1() != null) {
            result.put("up-uri", upResponse.getUrl1());
        }
        if (upResponse.getUrl2() != null) {
            result.put("up-thumb", upResponse.getUrl2());
        }
        if (upResponse.getHd() != null) {
            result.put("up-hd", upResponse.getHd());
        }
        if (upResponse.getMediaId() != null) {
            result.put("up-uri", upResponse.getMediaId());
            result.put("up-thumb", upResponse.getMediaId());
        }
        upFileItem.onSuccess(result);
        sendingFiles.remove(upFileItem);
        logger.info("[uploader] %s %s, commit finished",
                upFileItem.getUpId(),
                upFileItem.getFileName());
    }

    /**
     * Builds "upId;index;typeValue". The index is -1 for prepare, -2 for commit and the fragment
     * number otherwise. Example: "abc;3;1".
     */
    String getUpRequestHead(UpFileItem item, int fragIndex) {

        String type = String.valueOf(item.getMediaType().getValue());
        String head = item.getUpId() + ";" + fragIndex + ";" + type;
        return head;
    }

    /**
     * Joins the flags with "&" after "flag=" and cuts the trailing "&". Example: isHd and
     * isPrivate give "flag=hd&ori&pri". Returns null when no flag is set, and commit then leaves
     * out that part.
     */
    String getCommitFrags(UpFileItem item) {
        StringBuilder builder = null;
        if (item.isAvatar || item.isHd || item.isMediaId || item.isPrivate || item.isStreamming
                || item.isWebpToJpg) {
            builder = new StringBuilder();
            builder.append("flag=");
            if (item.isAvatar)
                builder.append("ava&");
            if (item.isHd)
                builder.append("hd&ori&");
            if (item.isMediaId)
                builder.append("mi&");
            if (item.isPrivate)
                builder.append("pri&");
            if (item.isStreamming)
                builder.append("stm&");
            if (item.isWebpToJpg)
                builder.append("w2j&");
        }
        if (builder != null) {
            return builder.toString().substring(0, builder.length() - 1);
        }
        return null;
    }

    String getPrepareFrags(UpFileItem item) {
        return item.isStreamming ? "flag=stm" : null;
    }

    private String getCheckSum(UpFileItem item) {
        return "crc32=" + item.getCrc32CheckSum();
    }

    /**
     * Every request from this class gets Config.ackTimeout before it is sent.
     */
    final void ask(Request request, UpCallback callback) {
        request.setTimeout(Config.ackTimeout);
        LWP.ask(request, callback);
    }
}
