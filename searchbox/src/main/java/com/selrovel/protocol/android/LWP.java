package com.selrovel.protocol.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.selrovel.protocol.ConnectionManager;
import com.selrovel.protocol.LwpManager;
import com.selrovel.protocol.NotifierService;
import com.selrovel.protocol.ResetListener;
import com.selrovel.protocol.android.agent.DelegatingAgent;
import com.selrovel.protocol.android.agent.TabClickListener;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Message;
import com.selrovel.protocol.core.PacketParser;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.push.PushDispatch;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Facade of the long connection. Requests go to the agent: the connection of this process, or a
 * LWPService in another process once remote.
 */
public final class LWP {

    /**
     * True in a process whose requests go to LWPService in another process.
     */
    public static volatile boolean remote = false;

    /**
     * Headers every connection sends with its cache headers.
     */
    public static Map<String, String> stickyCacheHeaders = new ConcurrentHashMap<String, String>();

    private static volatile TabClickListener agent;
    private static volatile NotifierService notifier;
    private static ConnectionManager localConnection;
    private static final List<NetworkListener> networkListeners = new CopyOnWriteArrayList<NetworkListener>();
    private static final List<ResetListener> resetListeners = new CopyOnWriteArrayList<ResetListener>();

    public enum Action {
        MESSAGE, TOKEN_REQUIRED, TOKEN_INVALID, DEVICE_TOKEN_REQUIRED, DEVICE_TOKEN_INVALID, UNKNOWN;

        public static Action of(String name) {
            for (Action action : values()) {
                if (action.name().equals(name)) {
                    return action;
                }
            }
            return UNKNOWN;
        }
    }

    private LWP() {
    }

    /**
     * Runs the connection in this process; LWPService keeps it alive.
     */
    public static void initialize(Context context) {
        initLocal(context, LWPService.class, null);
    }

    public static void initializeWithoutService(Context context, Extension extension) {
        initLocal(context, null, extension);
    }

    /**
     * For a process that uses the connection of LWPService: the given service receives its
     * messages and sets the agent.
     */
    public static void initializeProcessor(Context context, Class<? extends ReceiveService> processor) {
        remote = true;
        context.startService(new Intent(context, processor));
    }

    private static synchronized void initLocal(Context context, Class<? extends LWPService> service, Extension extension) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        LwpManager manager = LwpManager.getInstance();
        manager.init(app instanceof Application ? (Application) app : null, app, service, extension);
        if (localConnection != manager.getConnection()) {
            localConnection = manager.getConnection();
            setAgent(new DelegatingAgent(localConnection));
        }
    }

    /**
     * The listeners added so far move to the new agent.
     */
    public static void setAgent(TabClickListener newAgent) {
        agent = newAgent;
        for (NetworkListener listener : networkListeners) {
            newAgent.addNetworkListener(listener);
        }
        for (ResetListener listener : resetListeners) {
            newAgent.setEventHandler(listener);
        }
    }

    static void setNotifier(NotifierService newNotifier) {
        notifier = newNotifier;
    }

    /**
     * Sends the request; it is sent again over a new connection if one breaks before the answer.
     */
    public static void ask(Request request, Reply<Response> reply) {
        request.setReply(reply);
        TabClickListener current = agent;
        if (current == null) {
            if (reply != null) {
                reply.on(Response.response(request, Constants.Status.NETWORK_BROKEN).build());
            }
            return;
        }
        current.send(request);
    }

    /**
     * Like ask, but never sent twice.
     */
    public static void askOnce(Request request, Reply<Response> reply) {
        request.attr(Attributes.RETRY).set(false);
        ask(request, reply);
    }

    public static void subscribe(String uriPattern, Receive<Request, Response> receive) {
        PushDispatch.register(uriPattern, receive);
    }

    public static void authenticate(String token, Reply<Response> reply) {
        TabClickListener current = agent;
        if (current != null) {
            current.changeToken(token, reply);
        }
    }

    public static void authenticateDevice(String deviceToken, Reply<Response> reply) {
        TabClickListener current = agent;
        if (current != null) {
            current.changeDeviceToken(deviceToken, reply);
        }
    }

    /**
     * The next request carries the cache headers again.
     */
    public static void refreshCacheHeader() {
        TabClickListener current = agent;
        if (current != null) {
            current.refreshCacheHeader();
        }
    }

    public static void addNetworkListener(NetworkListener listener) {
        networkListeners.add(listener);
        TabClickListener current = agent;
        if (current != null) {
            current.addNetworkListener(listener);
        }
    }

    public static void addLogoutListener(ResetListener listener) {
        resetListeners.add(listener);
        TabClickListener current = agent;
        if (current != null) {
            current.setEventHandler(listener);
        }
    }

    public static void logout() {
        TabClickListener current = agent;
        if (current != null) {
            current.logout();
        }
    }

    /**
     * Tells the processes that use this connection about a token event.
     */
    public static void send(Action action, Bundle bundle) {
        NotifierService current = notifier;
        if (current != null) {
            try {
                current.onReceive(action.name(), bundle);
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Hands an answer or a push meant for another process to it.
     */
    public static void onRemoteMessage(Message message) {
        send(Action.MESSAGE, PacketParser.toBundle(message));
    }
}
