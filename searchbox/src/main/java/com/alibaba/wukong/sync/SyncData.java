package com.alibaba.wukong.sync;

/**
 * Sync data with its place in the sync stream, for handlers that want both.
 */
public class SyncData {
    public int objectType;
    public long seq;
    public Object data;
}
