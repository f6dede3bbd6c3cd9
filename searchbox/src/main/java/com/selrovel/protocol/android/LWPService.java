/*
 * Hosts the long connection in its own service so that other processes can share it. onCreate sets
 * up the connection of this process through LWP, keep-alive intents restart its connections, and
 * each bind returns a stub whose calls go to a DelegatingAgent over that connection. Answers to
 * token changes travel back through LWP.onRemoteMessage to the notifier that a bound process set,
 * tagged with the id that process passed.
 */
package com.selrovel.protocol.android;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.selrovel.protocol.IAidlService;
import com.selrovel.protocol.LwpManager;
import com.selrovel.protocol.NotifierService;
import com.selrovel.protocol.android.agent.DelegatingAgent;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.PacketParser;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

/**
 * Holds the long connection. Keep-alive alarms start it again; other processes bind to it and send
 * through it, and get their answers through the notifier they set.
 */
public class LWPService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs initLocal with this service class, so the connection and LWP's agent exist before
        // any start command or bind arrives.
        LWP.initialize(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && LwpManager.keepAliveAction.equals(intent.getAction())) {
            LwpManager.getInstance().getConnection().startConnections();
        }
        // START_STICKY asks the system to recreate the service after it is killed; a restart may
        // bring a null intent, which the check above skips.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets its own agent, but every one of them wraps the single connection held by
        // LwpManager.
        final DelegatingAgent agent = new DelegatingAgent(LwpManager.getInstance().getConnection());
        return new IAidlService.IAidlServiceStub() {
            @Override
            public void send(Bundle bundle) {
                // The bundle must decode to a Request; any other message type fails the cast.
                Request request = (Request) PacketParser.parse(bundle);
                request.attr(Attributes.REMOTE).set(true);
                agent.send(request);
            }

            @Override
            public void logout() {
                agent.logout();
            }

            @Override
            public void tokenChanged(String rid, String token) {
                agent.changeToken(token, new RemoteReply(rid));
            }

            @Override
            public void deviceTokenChanged(String rid, String token) {
                agent.changeDeviceToken(token, new RemoteReply(rid));
            }

            @Override
            public void refreshCacheHeader() {
                agent.refreshCacheHeader();
            }

            @Override
            public void disconnect() {
                agent.disconnect();
            }

            @Override
            public void setNotifier(NotifierService notifier) {
                // Until a notifier is set, LWP.send drops token events and answers meant for other
                // processes.
                LWP.setNotifier(notifier);
            }
        };
    }

    /**
     * Sends the answer back under the id that the other process gave.
     */
    static final class RemoteReply implements Reply<Response> {
        private final String rid;

        RemoteReply(String rid) {
            this.rid = rid;
        }

        @Override
        public void on(Response response) {
            response.setMessageID(MessageID.parse(rid));
            LWP.onRemoteMessage(response);
        }
    }
}
