/*
 * Events that ConnectionManager passes to StateNotifyTask to choose which NetworkListener callback
 * to call.
 */
package com.selrovel.protocol;

enum NotifyEvent {
    CONNECTED,
    DISCONNECTED,
    UNAVAILABLE,
    FAILED,
    NETWORKCONNECTED;
}
