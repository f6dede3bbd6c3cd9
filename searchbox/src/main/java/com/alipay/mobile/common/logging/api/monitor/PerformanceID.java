/*
 * Performance identifiers; Performance.Builder uses the enum name as the log tag.
 */
package com.alipay.mobile.common.logging.api.monitor;

public enum PerformanceID {
    MONITORPOINT_PERFORMANCE
}
