/*
 * Remembers uploads by content fingerprint in the shared "CACHE" artifact. A fingerprint is a hash
 * of a prefix, an optional user ID and up to 30 × 1024 characters sampled from the file. It keys
 * both the uploaded media ID and, under a second prefix, a saved resume point. Callers compute a
 * fingerprint first, then look up or store media IDs and breakpoints by it. Both lookups return
 * null on an empty key, a missing entry or a read failure.
 */
package com.alibaba.wukong.upload;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.protocol.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class LocalMatcher {
    
    /**
     * Hashed into every fingerprint ahead of the user ID and the file characters.
     */
    private static final String KEY_PREFIX = "localmatch:";
    
    /**
     * Keeps breakpoint entries apart from media ID entries that share the same cache and
     * fingerprint.
     */
    private static final String KEY_BREAKPOINT_PREFIX = "breakpoint:";
    
    LocalMatcher() {
    }
    
    public static LocalMatcher instance() {
        return LocalMatcherHolder.mInstance;
    }

    public String localMatch(File file) {
        return localMatch(file, null);
    }

    public String localMatch(File file, String userId) {
        String fingerprint = getFileFingerprint(file, userId);

        return localMatchByFingerprint(fingerprint);
    }

    /**
     * Returns null for an empty fingerprint, no cache entry, or an empty or unreadable entry.
     * Bytes are decoded with the platform default charset, matching getBytes() in
     * saveLocalMatchInfo.
     */
    public String localMatchByFingerprint(String fingerprint) {
        String mediaId = null;
        if (!TextUtils.isEmpty(fingerprint)) {
            Cache cache = (Cache) Doraemon.getArtifact("CACHE");
            CacheEntity cacheEntity = cache.read(fingerprint);
            if (cacheEntity != null) {
                InputStream inputStream = cacheEntity.getCacheData();
                if (inputStream != null) {
                    try {
                        byte[] content = IOUtils.toByteArray(inputStream);
                        if (content != null && content.length > 0) {
                            mediaId = new String(content);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return mediaId;
    }

    public void saveLocalMatchInfo(String fingerprint, String mediaId) {
        if (!TextUtils.isEmpty(fingerprint) && !TextUtils.isEmpty(mediaId)) {
            Cache cache = (Cache) Doraemon.getArtifact("CACHE");
            cache.write(fingerprint, mediaId.getBytes(), null);
        }
    }

    public void saveLocalMatchInfoWithFile(File file, String mediaId) {
        saveLocalMatchInfoWithFile(file, null, mediaId);
    }

    public void saveLocalMatchInfoWithFile(File file, String userId, String mediaId) {
        // Nothing is saved for a null or unreadable file, an empty media ID, or a file whose
        // fingerprint cannot be computed.
        if (file!=null && file.canRead() && !TextUtils.isEmpty(mediaId)) {
            String fingerprint = getFileFingerprint(file, userId);
            if (!TextUtils.isEmpty(fingerprint)) {
                saveLocalMatchInfo(fingerprint, mediaId);
            }
        }
    }

    /**
     * Size in characters of the sampled buffer: three 10 × 1024 slices taken from the start,
     * middle and end of a large file.
     */
    private static final int FileSignatureLength = 30*1024;

    public String getFileFingerprint(File file) {
        return getFileFingerprint(file, null);
    }

    /**
     * Null, empty or unreadable files and read errors give null. The user ID joins the hash, so
     * the same file gives a different fingerprint per user.
     */
    public String getFileFingerprint(File file, String userId) {
        String md5 = null;
        if (file != null && file.canRead()) {
            long length = file.length();
            if (length > 0) {
                char[] streamBuffer = null;
                BufferedReader bufferedReader = null;
                try {
                    if (length<=FileSignatureLength) {
                        //小文件直接读取
                        streamBuffer = new char[(int) length];
                        bufferedReader = new BufferedReader(new FileReader(file));
                        bufferedReader.read(streamBuffer, 0, streamBuffer.length);
                    } else {
                        //大文件读取文件片段
                        streamBuffer = new char[FileSignatureLength];
                        bufferedReader = new BufferedReader(new FileReader(file));
                        long read = bufferedReader.read(streamBuffer, 0, 10*1024);
                        // Worked example, with one character per byte and length 100000: the first
                        // read takes 10240, this skip moves 50000 − 5120 − 10240 = 34640 to 44880,
                        // and the next read covers 44880 to 55120 around the midpoint.
                        read += bufferedReader.skip(Math.max(0, (length)/2-5*1024-read));
                        read += bufferedReader.read(streamBuffer, 10*1024, 10*1024);
                        // Continuing the example, skipping 100000 − 10240 − 55120 = 34640 lands at
                        // 89760, so the last read takes the final 10240 characters.
                        bufferedReader.skip(Math.max(0, (length-10*1024-read)));
                        bufferedReader.read(streamBuffer, 20*1024, 10*1024);
                    }
                    if (streamBuffer!=null) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(KEY_PREFIX);
                        if (!TextUtils.isEmpty(userId)) {
                            builder.append(userId);
                        }
                        builder.append(streamBuffer);
                        md5 = Utils.md5(builder.toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return md5;
    }

    /**
     * Resume points are stored as UTF-8 text under the breakpoint prefix and read back the same
     * way. The result is null when the entry is absent, empty or unreadable.
     */
    public String getBreakpoint(String fingerprint) {
        String breakpoint = null;
        if (!TextUtils.isEmpty(fingerprint)) {
            Cache cache = (Cache) Doraemon.getArtifact("CACHE");
            CacheEntity cacheEntity = cache.read(KEY_BREAKPOINT_PREFIX + fingerprint);
            if (cacheEntity != null) {
                InputStream inputStream = cacheEntity.getCacheData();
                if (inputStream != null) {
                    try {
                        byte[] content = IOUtils.toByteArray(inputStream);
                        if (content != null && content.length > 0) {
                            breakpoint = new String(content, "utf-8");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return breakpoint;
    }

    public void saveBreakpoint(String fingerprint, String breakpoint) {
        if (!TextUtils.isEmpty(fingerprint) && !TextUtils.isEmpty(breakpoint)) {
            Cache cache = (Cache) Doraemon.getArtifact("CACHE");
            try {
                cache.write(KEY_BREAKPOINT_PREFIX + fingerprint, breakpoint.getBytes("utf-8"), null);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * False for an empty fingerprint; otherwise whatever the cache's remove reports.
     */
    public boolean removeBreakpoint(String fingerprint) {
        if (TextUtils.isEmpty(fingerprint)) {
            return false;
        }
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");

        return cache.remove(KEY_BREAKPOINT_PREFIX + fingerprint);
    }
}
