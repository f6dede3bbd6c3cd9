/*
 * Tracks one file being uploaded in fixed-size fragments. It reads each fragment's bytes from
 * disk, records in two bit sets which fragments are in flight and which are done, and relays
 * success, failure and byte progress to its listeners. A caller sets the fragment size, directly
 * or through loadFromExtra, before fetching fragments with getNextAvailableFrag, and marks each
 * one with markFragFinished; reset clears both sets for a fresh pass. The state can be saved into
 * an UploaderExtra and restored from one. In streaming mode the final partial fragment is held
 * back until the file is fully written.
 */
package com.selrovel.protocol.upload;

import android.os.SystemClock;

import com.selrovel.protocol.config.BitSetUtil;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.media.MediaType;
import com.selrovel.protocol.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.CRC32;

public class UpFileItem {

    static Logger logger = LogManager.getFileLogger();

    private final String filePath, fileName;
    private volatile int fileLen, successLen = 0,//存的是当前整个文件的上传进度
            fragSize;
    private volatile long uip;
    private final MediaType mediaType;
    private volatile String upId = "-1";
    /**
     * A copy-on-write list, so callbacks iterate over a snapshot while listeners are added or
     * replaced.
     */
    private List<OnFileUploadListener> listeners;
    public volatile int resetTimes = 0;
    /**
     * Fragment indexes confirmed done. loadPonits replaces this set wholesale when a saved record
     * is restored.
     */
    private volatile BitSet points;
    /**
     * Fragment indexes handed out by getNextAvailableFrag and not yet finished, so the same
     * fragment is not given out twice.
     */
    private final BitSet sendingPonits;

    public volatile boolean isPrivate = false, isStreamming = false, isHd = false, isAvatar = false,
            isMediaId = false, isWebpToJpg = true;

    /**
     * true   整个文件已在本地缓存下来了
     */
    public volatile boolean streamCommitted = false;

    public final ReentrantLock commitLock = new ReentrantLock();

    public volatile AtomicBoolean fileCommitted = new AtomicBoolean(false);
    public volatile AtomicBoolean prepareReady = new AtomicBoolean(false);

    public long startTime = SystemClock.elapsedRealtime();
    public volatile long preStartTime = 0, endTime = 0;
    public volatile boolean isFailed = false;
    public AtomicInteger retryTimes = new AtomicInteger();

    public UpFileItem(String filePath, MediaType mediaType) {
        this.filePath = filePath;
        this.mediaType = mediaType;
        File file = new File(this.filePath);
        // File.length gives 0 for a missing file, and the long is narrowed to int.
        fileLen = (int) file.length();
        fileName = file.getName();
        listeners = new CopyOnWriteArrayList<OnFileUploadListener>();
        points = new BitSet();
        sendingPonits = new BitSet();
    }

    public void addOnFileUploadListener(OnFileUploadListener onFileUploadListener) {
        listeners.add(onFileUploadListener);
    }

    /**
     * Drops every earlier listener, so only the given one is notified afterwards.
     */
    public void updateUploadListener(OnFileUploadListener uploadListener) {
        listeners.clear();
        listeners.add(uploadListener);
    }

    public void onSuccess(Map<String, String> mediaMap) {
        for (OnFileUploadListener l : listeners) {
            l.onSuccess(mediaMap);
        }
        // Listeners run before endTime is set, so they see the previous end time; onFailed sets it
        // before notifying.
        endTime = SystemClock.elapsedRealtime();
        printAccessLog();
    }

    public void onFailed(ErrorMsg.EStatus eStatus) {
        isFailed = true;
        endTime = SystemClock.elapsedRealtime();
        UploaderExtra uploaderExtra = getExtra();
        for (OnFileUploadListener l : listeners) {

            l.onFailed(uploaderExtra, eStatus);
        }
        printAccessLog();
    }

    public void onUploadProcess(int idx, int size) {
        // Only indexes above zero count here: fragment 0 is neither marked done nor added to the
        // progress.
        if (idx > 0) {
            points.set(idx, true);
            UploaderExtra uploaderExtra = getExtra();
            successLen += size;
            for (OnFileUploadListener l : listeners) {
                // Reported progress is capped at fileLen, e.g. 300 bytes counted against a
                // 250-byte file is reported as 250.
                l.onUploadProcess(uploaderExtra, fileLen, successLen < fileLen ? successLen : fileLen);
            }
        }
    }

    public void markFragFinished(int fragIdx) {
        if (fragIdx < 0) {
            return;
        }
        points.set(fragIdx, true);
        sendingPonits.set(fragIdx, false);
    }

    public int getFileLen() {
        return fileLen;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public long getUip() {
        return uip;
    }

    public void setUip(long uip) {
        this.uip = uip;
    }

    public void resetFileLen() {
        File file = new File(filePath);
        // Fragment bounds in getFragBuf and the fragment count in checkFileUploadFinished follow
        // the new length.
        fileLen = (int) file.length();
    }

    /**
     * Returns fragment idx as the bytes starting at fragSize*idx. It returns null when the
     * fragment starts at or past the end, is an unfinished streaming tail, or cannot be read in
     * full. E.g. with fileLen 250 and fragSize 100, idx 2 yields the 50 bytes at offset 200 and
     * idx 3 yields null.
     */
    private byte[] getFragBuf(int idx) throws IOException {
        int offset = fragSize * idx;
        byte[] result = null;
        int len = fragSize;
        if (offset >= fileLen) {
            return null;
        }
        if (offset + fragSize > fileLen) { //last frag
            // 流式上传且文件尚未写完时，最后一个包还不可取
            if (isStreamming && !streamCommitted) {
                return null;
            } else {
                len = fileLen - offset;
            }
        }
        result = new byte[len];
        RandomAccessFile access = new RandomAccessFile(new File(filePath), "r");
        access.seek(offset);
        int reads = access.read(result);
        close(access);
        // A single read may return fewer bytes than asked for; a short read is treated as no
        // fragment.
        if (reads != result.length) {
            result = null;
        }
        return result;
    }

    private void close(RandomAccessFile access) {
        try {
            if (access != null) {
                access.close();
            }
        } catch (IOException e) {
        }
    }

    public synchronized Frag getNextAvailableFrag() throws IOException {
        int idx = 0;
        // The second test lets the scan reach one index past the last fragment start. E.g. with
        // fileLen 250 and fragSize 100 it checks idx 0 to 3, and idx 3 gets null from getFragBuf.
        while (idx * fragSize <= fileLen || (idx - 1) * fragSize <= fileLen) {
            if (!points.get(idx) && !sendingPonits.get(idx)) {
                Frag frag = null;
                byte[] fragBuf = getFragBuf(idx);
                if (fragBuf != null) {
                    frag = new Frag();
                    frag.idx = idx;
                    frag.fragBody = fragBuf;
                    sendingPonits.set(idx, true);
                }
                // Returns at the first free index even when its bytes are unavailable, so null
                // here does not mean later fragments are done. Only a non-null fragment is marked
                // as sending.
                return frag;
            }
            idx++;
        }
        return null;
    }

    /**
     * Computes CRC32 over the whole file in 16 KB reads; any failure yields 0.
     */
    public long getCrc32CheckSum() {
        long checkSum = 0;
        InputStream inputStream = null;
        try {
            CRC32 crc32 = new CRC32();
            inputStream = new FileInputStream(filePath);
            byte[] buf = new byte[16 * 1024];
            while (true) {
                int len = inputStream.read(buf);
                if (len > 0) {
                    crc32.update(buf, 0, len);
                } else {
                    inputStream.close();
                    break;
                }
            }
            checkSum = crc32.getValue();
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return checkSum;
    }

    public boolean checkFileUploadFinished() {
        // The fragment count is fileLen/fragSize rounded up, e.g. 250/100 gives 3. fragSize must
        // be non-zero, and a zero-length file counts as finished.
        int count = fileLen / fragSize;
        if (fileLen % fragSize != 0) {
            count++;
        }
        boolean ret = true;
        for (int i = 0; i < count; i++) {
            if (!points.get(i)) {
                ret = false;
            }
        }
        return ret;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public void setFragSize(int fragSize) {
        this.fragSize = fragSize;
    }

    public int getFragSize() {
        return fragSize;
    }

    /**
     * Clears both the done and in-flight marks so every fragment is sent again, and counts the
     * reset in resetTimes.
     */
    public synchronized void reset(){
        points.clear();
        sendingPonits.clear();
        resetTimes++;
    }

    /**
     * Builds a new snapshot on each call, with the done set packed into a long by BitSetUtil.
     */
    public UploaderExtra getExtra() {
        UploaderExtra uploaderExtra = new UploaderExtra();
        uploaderExtra.setFilePath(filePath);
        uploaderExtra.setMimeType(mediaType.toString());
        uploaderExtra.setUip(uip);
        uploaderExtra.setUpId(upId);
        uploaderExtra.setMediaId(isMediaId);
        uploaderExtra.setUpFrag(fragSize);
        uploaderExtra.setPointsSet(pointsSnapshot());
        return uploaderExtra;
    }

    public void loadFromExtra(UploaderExtra uploaderExtra) {
        uip = uploaderExtra.getUip();
        // A null upId keeps the current one, which starts as "-1".
        if (uploaderExtra.getUpId() != null) {
            upId = uploaderExtra.getUpId();
        }
        isMediaId = uploaderExtra.isMediaId();
        fragSize = uploaderExtra.getUpFrag();
        isAvatar = uploaderExtra.isAvatar();
        isHd = uploaderExtra.isHd();
        isPrivate = uploaderExtra.isPrivate();
        loadPonits(uploaderExtra.getPointsSet());
    }

    private long pointsSnapshot() {
        return BitSetUtil.toLong(points);
    }

    private void loadPonits(long record) {
        // A record of zero or below leaves the current done set unchanged.
        if (record <= 0) {
            logger.log("[uploader] %s %s, no checkpoints", upId, fileName);
        } else {
            points = BitSetUtil.fromLong(record);
            logger.log("[uploader] %s %s, loadPonits finished", upId, fileName);
        }
    }

    public void printAccessLog() {
        // Logs the failure flag as 1 or 0 and three elapsedRealtime spans in milliseconds: start
        // to preStartTime, preStartTime to end, and the whole run.
        logger.info("", upId, fileName, fileLen, isFailed ? 1 : 0, preStartTime - startTime, endTime - preStartTime, endTime - startTime);
    }

    /**
     * One fragment handed out for sending: its index and its bytes.
     */
    public static class Frag {

        public int idx;
        public byte[] fragBody;
    }
}
