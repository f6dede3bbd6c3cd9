package com.alipay.mobile.common.logging.api;

/**
 * What the logs are tagged with. The host framework fills product, channel and user; the release
 * code is the dynamic release last applied.
 */
public class LogContext {
    private String productId;
    private String productVersion;
    private String channelId;
    private String userId;
    private String releaseCode;

    public String getProductId() {
        return productId;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getReleaseCode() {
        return releaseCode;
    }

    public void setReleaseCode(String releaseCode) {
        this.releaseCode = releaseCode;
    }

    public void appendLogEvent(LogEvent event) {
        LoggerFactory.getTraceLogger().debug(event.category, event.tag + " " + event.level + " " + event.message);
    }

    /** The logs go straight to the device log, so nothing waits to be written. */
    public void flush(boolean force) {
    }
}
