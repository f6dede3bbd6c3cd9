/*
 * URI schemes a connection understands; anything other than "lws" or "tls", null included, maps to
 * TCP.
 */
package com.selrovel.protocol.connection;

/**
 * 支持的传输协议
 *
 */
public enum TransportType {
    TCP, TLS, LWS;

    public static TransportType fromScheme(String scheme) {
        return "lws".equals(scheme) ? LWS : "tls".equals(scheme) ? TLS : TCP;
    }
}
