package com.selrovel.protocol.android.agent;

import com.selrovel.protocol.ResetListener;
import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

/**
 * The agent LWP hands its calls to: the connection of this process, or a service in another one.
 */
public interface TabClickListener {

    void send(Request request);

    void logout();

    void clearCache();

    void setEventHandler(ResetListener handler);

    void changeToken(String token, Reply<Response> reply);

    void changeDeviceToken(String token, Reply<Response> reply);

    void addNetworkListener(NetworkListener listener);

    void refreshCacheHeader();

    void disconnect();

    void resetConnection();
}
