/*
 * Wraps another Extension and forwards the overridden methods to it. The token and device-token
 * required and invalid callbacks also broadcast the matching LWP.Action after the wrapped call
 * returns. Methods not overridden here, such as vipServerUri, vipParams, heartbeatMode and
 * onHeartBeat, run Extension's defaults on the wrapper itself. vipServerUri still gets the wrapped
 * vhost through the overridden vhost(), but vipParams is empty and heartbeatMode comes from
 * Config.
 */
package com.selrovel.protocol.android;

import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Delegates to the wrapped extension and broadcasts token events.
 */
public class ExtensionWrap extends Extension {

    /**
     * Target of every forwarded call; each override dereferences it.
     */
    Extension extension;

    public ExtensionWrap(Extension extension) {
        this.extension = extension;
    }

    @Override
    public List<String> noAuthUris() {
        return extension.noAuthUris();
    }

    @Override
    public URI fixedServerURI() {
        return extension.fixedServerURI();
    }

    @Override
    public URI defaultServerURI() {
        return extension.defaultServerURI();
    }

    @Override
    public Map<String, byte[]> pubkeys() {
        return extension.pubkeys();
    }

    @Override
    public String vhost() {
        return extension.vhost();
    }

    @Override
    public Map<String, String> cacheHeaders() {
        return extension.cacheHeaders();
    }

    @Override
    public String authUri() {
        return extension.authUri();
    }

    @Override
    public Map<String, String> authHeaders() {
        return extension.authHeaders();
    }

    @Override
    public void tokenRequired() {
        extension.tokenRequired();
        // The wrapped callback runs first; if it throws, no broadcast is sent.
        LWP.send(LWP.Action.TOKEN_REQUIRED, null);
    }

    @Override
    public void tokenInvalid() {
        extension.tokenInvalid();
        LWP.send(LWP.Action.TOKEN_INVALID, null);
    }

    @Override
    public String token() {
        return extension.token();
    }


    @Override
    public boolean deviceIsOpen() {
        return extension.deviceIsOpen();
    }

    @Override
    public void deviceTokenRequired() {
        extension.deviceTokenRequired();
        // Device-token callbacks follow the same order. deviceAuthResult and tokenAuthResult below
        // forward without broadcasting.
        LWP.send(LWP.Action.DEVICE_TOKEN_REQUIRED, null);
    }

    @Override
    public void deviceTokenInvalid() {
        extension.deviceTokenInvalid();
        LWP.send(LWP.Action.DEVICE_TOKEN_INVALID, null);
    }

    @Override
    public void deviceAuthResult(DeviceAuthResult authResult) {
        extension.deviceAuthResult(authResult);
    }

    @Override
    public void tokenAuthResult(AuthResult authResult) {
        extension.tokenAuthResult(authResult);
    }

    @Override
    public Map<String, Integer> noAckRpcUri() {
        return extension.noAckRpcUri();
    }

    @Override
    public Map<Integer, String> noAckPushUri() {
        return extension.noAckPushUri();
    }
}
