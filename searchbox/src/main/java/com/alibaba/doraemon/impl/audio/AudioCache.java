/*
 * Stores, reads and removes audio responses in the cache held as the AUDIOCACHE artifact, keyed by
 * each request's cache key. Saving picks a path by declared length. A body of 1 to 512000 bytes is
 * read fully into a pooled buffer and written in one call. Any other length is passed to the cache
 * as a stream to append. A read wraps a found entry in an AudioResponse that refers back to this
 * object.
 */
package com.alibaba.doraemon.impl.audio;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.utils.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;

/**
 * 音频缓存收发器
 */
public class AudioCache implements CacheClient {
    public static final String AUDIOCACHE_ARTIFACT = "AUDIOCACHE";
    /**
     * Inclusive upper bound for the whole-buffer path; 512 * 1000 gives 512000 bytes.
     */
    private static final int MaxContentSizeToFile = 512 * 1000;

    public AudioCache() {
        Cache cache = (Cache) Doraemon.getArtifact(AUDIOCACHE_ARTIFACT);
        cache.setCacheDir("audio");
    }

    @Override
    public boolean onSaveData(Request request, InputStream contents, long contentLength, byte[] cacheDesc) {
        Cache cache = (Cache) Doraemon.getArtifact(AUDIOCACHE_ARTIFACT);

        // A length of 0 or below, such as -1 for an unknown size, fails this test and takes the
        // streaming branch, so only known sizes of 1 to 512000 are buffered.
        if (contentLength > 0 && contentLength <= MaxContentSizeToFile) {
            // 小文件整体读入后写入缓存
            String cacheKey = request.getCacheKey();

            if (contents != null) {
                byte[] read = null;

                try {
                    read = ByteArrayPool.getBuf((int) contentLength);
                    int total = 0;
                    // A single read may return fewer bytes than asked for, so this loops until
                    // contentLength bytes are in place; for example, 300000 bytes may arrive as
                    // 65536 plus 234464.
                    while (total < contentLength) {
                        int n = contents.read(read, total, (int) contentLength - total);
                        if (n < 0) {
                            // The stream ended early, so the short body is not written.
                            return false;
                        }
                        total += n;
                    }
                    // The length is passed explicitly so that only the first contentLength bytes
                    // of the pooled buffer are written.
                    return cache.write(cacheKey, read, (int) contentLength, cacheDesc);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (read != null) {
                        // This runs on every exit from the try, including the early return, so the
                        // buffer goes back to the pool each time.
                        ByteArrayPool.returnBuf(read);
                    }
                }
            }
        } else {
            // 大文件以流的方式追加写入缓存
            String cacheKey = request.getCacheKey();

            if (contents != null) {
                return cache.appendHuge(cacheKey, contents, cacheDesc);
            }
        }


        return false;
    }

    @Override
    public Response onReadData(Request request) {
        Cache cache = (Cache) Doraemon.getArtifact(AUDIOCACHE_ARTIFACT);
        CacheEntity entry = cache.read(request.getCacheKey());

        return entry != null ? new AudioResponse(this, entry) : null;
    }

    @Override
    public boolean onRemoveData(Request request) {
        Cache cache = (Cache) Doraemon.getArtifact(AUDIOCACHE_ARTIFACT);
        return cache.remove(request.getCacheKey());
    }
}
