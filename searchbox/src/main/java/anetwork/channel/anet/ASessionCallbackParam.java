/*
 * Carries one session event's arguments to ACallback.onSessionEvent, which picks the handler by
 * methodId.
 */
package anetwork.channel.anet;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;

public class ASessionCallbackParam {
    ASessionCallbackParam$MethodID methodId;
    SpdySession session;
    SuperviseConnectInfo connectInfo;
    long pingId;
    Object sessionUserData;
    int error;
}
