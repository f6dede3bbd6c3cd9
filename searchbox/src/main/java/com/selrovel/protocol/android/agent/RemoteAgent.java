/*
 * Proxies agent calls to an IAidlService in another process. Requests and responses are turned
 * into Bundles by PacketParser. Bundles sent before setService supplies a service are queued in
 * pendingBundles and flushed in order once it does. Callbacks are kept in replies under the
 * request or token id, and onResponse removes and calls them when a matching Response arrives.
 * Every other remote call is skipped silently while the service is null, and RemoteExceptions are
 * only printed.
 */
package com.selrovel.protocol.android.agent;

import android.os.Bundle;
import android.os.RemoteException;

import com.selrovel.protocol.IAidlService;
import com.selrovel.protocol.ResetListener;
import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.PacketParser;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * proxy connection's all setting & request to aidl
 *
 */
public class RemoteAgent implements TabClickListener {

    /**
     * Bundles waiting for a service, in send order; guarded by lock together with service.
     */
    List<Bundle> pendingBundles = new ArrayList<>();
    final ReentrantLock lock = new ReentrantLock();
    /**
     * Pending callbacks keyed by message id; each entry is removed by onResponse when its response
     * arrives.
     */
    Map<String, Reply<Response>> replies = new HashMap<>();
    IAidlService service;

    @Override
    public void send(Request request) {
        try {
            // Marks the request as remote before it is serialized, so the flag travels in the
            // bundle.
            request.attr(Attributes.REMOTE).set(true);
            // A request without a "mid" header gets a fresh MessageID, set both as the header and
            // as the request's id, so its reply can be matched later.
            if (!request.contains("mid")) {
                MessageID newMid = MessageID.newMid();
                request.header("mid", newMid.toString());
                request.setMessageID(newMid);
            }
            // Registered before sending, so a response that arrives quickly still finds its
            // callback.
            replies.put(request.getId(), request.getReply());
            // Serialized outside the lock, which keeps the locked section short.
            Bundle bundle = PacketParser.toBundle(request);
            // Checked under the lock. If service is still null, the bundle is queued for
            // setService; otherwise it is sent while the lock is held.
            lock.lock();
            try {
                if (service == null) {
                    pendingBundles.add(bundle);
                    return;
                }
                service.send(bundle);
            } finally {
                lock.unlock();
            }
        } catch (RemoteException e) {
            // A failed remote send is only printed; the registered reply stays in replies and is
            // never called.
            e.printStackTrace();
        }
    }

    @Override
    public void logout() {
        if (service != null) {
            try {
                service.logout();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setEventHandler(ResetListener handler) {
    }

    @Override
    public void changeToken(String token, Reply<Response> reply) {
        // With no service, the reply is never registered or invoked, so the caller gets no answer.
        if (service != null) {
            try {
                // A fresh id passed to the service lets the eventual Response be routed back to
                // this reply through onResponse.
                String rid = MessageID.newMid().toString();
                replies.put(rid, reply);
                service.tokenChanged(rid, token);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void changeDeviceToken(String token, Reply<Response> reply) {
        if (service != null) {
            try {
                String rid = MessageID.newMid().toString();
                replies.put(rid, reply);
                service.deviceTokenChanged(rid, token);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void addNetworkListener(NetworkListener listener) {
    }

    @Override
    public void refreshCacheHeader() {
        if (service != null) {
            try {

                service.refreshCacheHeader();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void disconnect() {
        if (service != null) {
            try {
                service.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resetConnection() {
        if (service != null) {
            try {
                // Calls the same remote method as refreshCacheHeader.
                service.refreshCacheHeader();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the service under the lock, then flushes every queued bundle in queue order. A
     * bundle whose send throws is logged and then dropped, because the whole queue is cleared
     * after the loop. Passing null only clears the service, so later sends queue again.
     */
    public void setService(IAidlService service) {
        lock.lock();
        try {
            this.service = service;
            if (service != null && !pendingBundles.isEmpty()) {
                for (Bundle bundle : pendingBundles) {
                    try {
                        service.send(bundle);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                pendingBundles.clear();
            }
        } finally {
            lock.unlock();
        }
    }

    public void onResponse(Response response) {
        // Removing the entry means each reply fires at most once; responses with unknown ids are
        // ignored.
        Reply<Response> reply = replies.remove(response.getId());
        if (reply != null) {
            reply.on(response);
        }
    }

    /**
     * Follows the same queue-or-send path as send, so queued responses are flushed by setService
     * together with queued requests.
     */
    public void sendResponse(Response response) {
        Bundle bundle = PacketParser.toBundle(response);
        lock.lock();
        try {
            if (service == null) {
                pendingBundles.add(bundle);
                return;
            }
            service.send(bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }
}
