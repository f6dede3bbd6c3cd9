/*
 * Shared keys for the attribute maps of messages and connections; since keys compare by identity,
 * code must use these constants and not new keys with the same name.
 */
package com.selrovel.protocol.attribute;

import com.selrovel.protocol.connection.BaseConnection;
import com.selrovel.protocol.connection.ConnectionType;
import com.selrovel.protocol.thread.TaskRunner.Task;

/**
 * Attribute keys of messages and connections.
 */
public interface Attributes {
    AttributeKey<ConnectionType> CONNECT_TYPE = new AttributeKey<ConnectionType>("connect-type");
    AttributeKey<Boolean> HEART_BEAT = new AttributeKey<Boolean>("heart-beat");
    AttributeKey<Boolean> NO_ACK = new AttributeKey<Boolean>("no-ack");
    AttributeKey<Boolean> NO_AUTH = new AttributeKey<Boolean>("no-auth");
    AttributeKey<Boolean> SLAVER = new AttributeKey<Boolean>("slaver");
    AttributeKey<Boolean> PRE_SLAVER = new AttributeKey<Boolean>("pre-slaver");
    /**
     * Set by LWPService on every request that arrives from a bound process.
     */
    AttributeKey<Boolean> REMOTE = new AttributeKey<Boolean>("remote");
    /**
     * The only key here with a default: booleanAttr reads true until a caller such as LWP.askOnce
     * sets false, while the other boolean keys read false when unset.
     */
    AttributeKey<Boolean> RETRY = new AttributeKey<Boolean>("retry", true);
    AttributeKey<Boolean> WIFI_ONLY = new AttributeKey<Boolean>("wifi-only");
    AttributeKey<Boolean> ABANDON_NETWORK_FAILED = new AttributeKey<Boolean>("abandon-network-failed");
    AttributeKey<BaseConnection> SEND_BY = new AttributeKey<BaseConnection>("send-by");
    AttributeKey<Integer> SIZE_OF_HEADER = new AttributeKey<Integer>("size-of-header");
    AttributeKey<Integer> SIZE_OF_BODY = new AttributeKey<Integer>("size-of-body");
    AttributeKey<Task> TIMEOUT_TASK = new AttributeKey<Task>("timeout-task");
}
