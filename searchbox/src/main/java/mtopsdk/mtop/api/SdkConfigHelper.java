/*
 * Static shortcuts that write into the shared SDKConfig singleton: timeout and retry count are
 * always set together, while a blank xcmd version is ignored so the stored one stays.
 */
package mtopsdk.mtop.api;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.config.SDKConfig;

public final class SdkConfigHelper {
    private static SDKConfig sdkConfig = SDKConfig.getInstance();

    public static void setTimeoutAndRetry(int connectionTimeoutMs, int retryTimes) {
        sdkConfig.setTimeoutMs(connectionTimeoutMs);
        sdkConfig.setRetryCount(retryTimes);
    }


    public static void setXcmdVersion(String version) {
        if (StringUtils.isNotBlank(version)) {
            sdkConfig.setXcmdVersion(version);
        }
    }

}
