/*
 * Tracks, for one host, how many times SPDY fell back to HTTP and when it last did so.
 */
package anetwork.channel.degrade.cache;

class HostDegradeRecord {

    private final String host;

    private int degradeCount = 0; // 降级的HOST次数

    private long lastDegradeTime = 0; // 上次降级的时间

    public HostDegradeRecord(String host) {
        this.host = host;
    }

    public void recordDegrade() {
        degradeCount++;
        lastDegradeTime = System.currentTimeMillis();
    }

    public int getDegradeCount() {
        return degradeCount;
    }

    public boolean isDegradeExpired() {
        // Expired once more than 30000 ms have passed since the last recordDegrade; a record with
        // no degrades (time 0) counts as expired.
        return System.currentTimeMillis() - lastDegradeTime > 30 * 1000;
    }

    public boolean isThresholdReached() {
        // This one host reaches its threshold after 2 degrades; every other host uses
        // SpdyDegradeCache.errorThreshold, which is 5 by default.
        if (host.equalsIgnoreCase("gateway.mobile.example")) {
            return degradeCount >= 2;
        } else {
            return degradeCount >= SpdyDegradeCache.errorThreshold;
        }
    }
}
