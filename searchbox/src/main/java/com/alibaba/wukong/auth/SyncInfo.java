/*
 * Four sync counters that SyncHandlerRegistry only ever raises. copy gives a separate instance, so
 * a new position can be built without changing the current one.
 */
package com.alibaba.wukong.auth;

/**
 * Where this device stands in the server's sync stream.
 */
public class SyncInfo {
    public long pts;
    public long seq;
    public long time;
    public long highPts;

    public SyncInfo copy() {
        SyncInfo info = new SyncInfo();
        info.pts = pts;
        info.seq = seq;
        info.time = time;
        info.highPts = highPts;
        return info;
    }

    @Override
    public String toString() {
        return "SyncInfo{pts=" + pts + ", seq=" + seq + ", time=" + time + ", highPts=" + highPts + "}";
    }
}
