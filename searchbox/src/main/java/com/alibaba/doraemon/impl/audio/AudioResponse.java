/*
 * Presents a cache entry as a successful response with status 200. Its headers are parsed from the
 * entry's description bytes and its body is a stream over the cached data. The constructor sets
 * all state once, so the getters only return it.
 */
package com.alibaba.doraemon.impl.audio;

import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.utils.CommonUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class AudioResponse implements Response {
    private final AudioCache audioCache;
    private Map<String, String> mMap;
    private CacheEntity mCache;
    private InputStream mDataInputStream;
    private long mLength;

    public AudioResponse(AudioCache audioCache, CacheEntity entry) {
        this.audioCache = audioCache;
        mLength = -1;
        byte[] desc = entry.getCacheDescription();
        if (desc != null) {
            // The description bytes are decoded with the platform default charset before json2Map
            // turns them into the header map.
            mMap = CommonUtils.json2Map(new String(desc));
        } else {
            mMap = new HashMap<String, String>();
        }
        mCache = entry;
        mDataInputStream = mCache.getCacheData();

        // The data length comes from a stored content-length header if there is one, otherwise
        // from the entry's length, but only when the entry is intact; otherwise it stays -1. For
        // example, no header and an incomplete entry give -1. A non-numeric header makes parseLong
        // throw.
        String contentLen = mMap.get("content-length");
        if (contentLen != null) {
            mLength = Long.parseLong(contentLen);
        } else {
            if (entry.isIntegrity()) {
                mLength = entry.length();
            }
        }
    }

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public int getStatusCode() {
        return 200;
    }

    @Override
    public String getErrorDescription() {
        return null;
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return mMap;
    }

    @Override
    public String getResponseHeader(String key) {
        return mMap != null ? mMap.get(key) : null;
    }

    @Override
    public RequestInputStream getResponseBody() {
        // This uses the entry's own length cast to int, not dataLength(), and each call wraps the
        // same data stream.
        return new AudioRequestInputStream(audioCache, mDataInputStream, (int) mCache.length());
    }

    @Override
    public long dataLength() {
        return mLength;
    }
}
