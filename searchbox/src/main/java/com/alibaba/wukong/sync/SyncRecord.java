package com.alibaba.wukong.sync;

import com.selrovel.protocol.Config;

import java.util.List;
import java.util.Map;

/**
 * A request kept to be sent again: its url (operation), the hash of its payload (tag), its
 * payload (body) and headers, when it was first made and how often it was retried.
 */
public class SyncRecord {
    String operation;
    String tag;
    int retry;
    Map<String, List<String>> headers;
    long time;
    Map<String, String> mExtras;
    byte[] body;

    public String getOperation() {
        return operation;
    }

    public String getTag() {
        return tag;
    }

    public int getRetry() {
        return retry;
    }

    public String getUri() {
        return operation;
    }

    public byte[] getPayload() {
        return body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public long getTimeout() {
        return Config.requestTimeout;
    }

    public int getRetryCount() {
        return retry;
    }

    /**
     * Counts one more timeout and returns how many came before it.
     */
    public int getTimeoutCount() {
        return retry++;
    }
}
