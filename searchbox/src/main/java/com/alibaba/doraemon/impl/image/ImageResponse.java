/*
 * Presents a cache entry as a response that always reports success with status 200. Headers are
 * rebuilt from the JSON description stored with the entry. The data length comes from the stored
 * content-length header if present, otherwise from the entry's own length when the entry is
 * complete, and otherwise stays -1.
 */
package com.alibaba.doraemon.impl.image;

import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.utils.CommonUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存返回数据Response（真正的缓存数据实现）
 */
class ImageResponse implements Response {
    private final ImageCache imageCache;
    private long length;
    private Map<String, String> headers;
    private InputStream dataInputStream;
    private CacheEntity cache;
    
    public ImageResponse(ImageCache imageCache, CacheEntity cacheEntity) {
    	this.imageCache = imageCache;
    	this.length = -1;
    	
        byte[] description = cacheEntity.getCacheDescription();
        if (description != null) {
            this.headers = CommonUtils.json2Map(new String(description));
        } else {
            this.headers = new HashMap<String, String>();
        }
        this.cache = cacheEntity;
        this.dataInputStream = this.cache.getCacheData();
        // The lookup uses the exact key "content-length". A stored "1024" gives dataLength 1024
        // even when the entry is incomplete, and a non-numeric value makes the constructor throw
        // NumberFormatException.
        String contentLength = headers.get("content-length");
        if (contentLength != null) {
        	this.length = Long.parseLong(contentLength);
        } else if (cacheEntity.isIntegrity()) {
        	this.length = cacheEntity.length();
        }
    }

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public String getErrorDescription() {
        return null;
    }

    @Override
    public int getStatusCode() {
        return 200;
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return headers;
    }

    @Override
    public String getResponseHeader(String name) {
        return (headers != null) ? headers.get(name) : null;
    }

    @Override
    public RequestInputStream getResponseBody() {
        // Each call builds a new wrapper around the same underlying data stream. It uses the
        // entry's own length cast to int, not the header-derived length.
        return new ImageRequestInputStream(imageCache, dataInputStream, (int)cache.length());
    }

    @Override
    public long dataLength() {
        return length;
    }
}
