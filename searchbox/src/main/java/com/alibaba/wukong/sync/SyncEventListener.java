package com.alibaba.wukong.sync;

/**
 * Told when this device fell too far behind the server to catch up package by package; it then
 * reloads what it keeps and acks.
 */
public interface SyncEventListener {
    void onTooLong2(SyncAck ack);
}
