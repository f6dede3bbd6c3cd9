/*
 * Exception identifiers; MonitorLogger uses the enum name as the log tag.
 */
package com.alipay.mobile.common.logging.api.monitor;

public enum ExceptionID {
    MONITORPOINT_CLIENTSERR
}
