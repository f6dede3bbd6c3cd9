/*
 * Keeps this device's sync position in step with the server and asks for fresh cloud settings,
 * both only while a user is logged in. init registers a network listener once, and each connect
 * then runs refreshSyncInfo. That method compares the local SyncInfo with the server's state,
 * downloads the diff when the server is ahead, and passes it to the app's sync service with a
 * DiffAck. The DiffAck reports the resulting position back to the server. resetSyncInfo instead
 * adopts the server's position outright, and toModel converts between the local SyncInfo and the
 * wire model for all of these calls.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.idl.sync.client.SyncService;
import com.alibaba.wukong.idl.sync.models.SyncInfoModel;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.msgpack.rpc.AbstractRpcHandler;
import com.selrovel.msgpack.rpc.RpcClientFactory;
import com.selrovel.protocol.ConnectionManager;
import com.selrovel.protocol.ConnectionState;
import com.selrovel.protocol.LwpManager;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.service.dispatch.ReplyChannel;

/**
 * Work the auth core does when the connection comes up and on each heartbeat: catch up with the
 * server's sync stream and refresh the cached settings.
 */
public final class AuthTasks {
    /**
     * Created eagerly; getInstance and getClient both hand out this same object.
     */
    private static final AuthTasks INSTANCE = new AuthTasks();

    /**
     * Set once by init while holding the instance monitor, so later init calls return early.
     */
    private boolean mInitialized;

    private AuthTasks() {
    }

    public static AuthTasks getInstance() {
        return INSTANCE;
    }

    public static AuthTasks getClient() {
        return INSTANCE;
    }

    /**
     * Each extra listener would run refreshSyncInfo again on every connect, so the flag limits
     * registration to the first call.
     */
    public synchronized void init() {
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        LWP.addNetworkListener(new NetworkListener.NetworkListenerAdapter() {
            @Override
            public void onConnected() {
                // Runs on every connect, including reconnects, so a gap left while offline is
                // caught up.
                refreshSyncInfo();
            }
        });
    }

    /**
     * Whether the long connection is up and authenticated.
     */
    public boolean isConnected() {
        ConnectionManager connection = LwpManager.getInstance().getConnection();
        // A connection that exists but is in any state other than AUTHED counts as not connected.
        return connection != null && connection.getConnectionState() == ConnectionState.AUTHED;
    }

    /**
     * Sends the settings version again with the next request.
     */
    public void refreshCloudSettings() {
        if (AuthService.getInstance().isLogin()) {
            // Done only for a logged-in user; otherwise the call does nothing.
            LWP.refreshCacheHeader();
        }
    }

    /**
     * Asks the server where its sync stream stands and fetches what this device lacks.
     */
    public void refreshSyncInfo() {
        if (!AuthService.getInstance().isLogin()) {
            return;
        }
        // The local position comes from the app-side sync service, a different class from the RPC
        // SyncService imported here; with no local position there is nothing to compare, so
        // nothing is asked.
        final SyncInfo local = com.alibaba.wukong.sync.SyncService.getInstance().getSyncInfo();
        if (local == null) {
            return;
        }
        final SyncService service = RpcClientFactory.get(SyncService.class);
        service.getState(toModel(local), new AbstractRpcHandler<SyncInfoModel>() {
            @Override
            public void onSuccess(SyncInfoModel remote) {
                // Only a remote seq strictly above the local one starts a download: local 10 and
                // remote 10 stops here, while local 10 and remote 12 fetches the diff.
                if (remote == null || Utils.longValue(remote.seq) <= local.seq) {
                    return;
                }
                // The diff is requested from the local position, not the remote one, so it covers
                // what lies between the two.
                service.getDiff(toModel(local), new AbstractRpcHandler<SyncPushPackageModel>() {
                    @Override
                    public void onSuccess(final SyncPushPackageModel pkg) {
                        SyncPushModel model = new SyncPushModel();
                        model.syncPushPackage = pkg;
                        // Down sync applies the package and then reports through DiffAck, which
                        // acks the position reached.
                        com.alibaba.wukong.sync.SyncService.getInstance().startDownSync(model, new DiffAck(service));
                    }
                });
            }
        });
    }

    /**
     * Takes the server's current state as this device's, dropping what lies between.
     */
    void resetSyncInfo() {
        if (!AuthService.getInstance().isLogin()) {
            return;
        }
        SyncService service = RpcClientFactory.get(SyncService.class);
        // The request carries an empty model, so no local position is sent.
        service.getState(new SyncInfoModel(), new AbstractRpcHandler<SyncInfoModel>() {
            @Override
            public void onSuccess(SyncInfoModel remote) {
                if (remote != null) {
                    SyncInfo info = new SyncInfo();
                    info.pts = Utils.longValue(remote.pts);
                    info.seq = Utils.longValue(remote.seq);
                    info.time = Utils.longValue(remote.timestamp);
                    info.highPts = Utils.longValue(remote.highPts);
                    // Replaces the local position with the server's, so the items between the old
                    // and new positions are never downloaded.
                    com.alibaba.wukong.sync.SyncService.getInstance().updateSyncInfo(info);
                }
            }
        });
    }

    /**
     * Copies the four position fields; the local time field travels as timestamp.
     */
    static SyncInfoModel toModel(SyncInfo info) {
        SyncInfoModel model = new SyncInfoModel();
        model.pts = info.pts;
        model.seq = info.seq;
        model.timestamp = info.time;
        model.highPts = info.highPts;
        return model;
    }

    /**
     * Tells the server which diff this device handled.
     */
    private static final class DiffAck implements ReplyChannel {
        private final SyncService mService;

        DiffAck(SyncService service) {
            mService = service;
        }

        @Override
        public void success() {
            // Read after down sync has finished, so the ack carries the position the diff brought
            // this device to; with no local info, no ack is sent.
            SyncInfo info = com.alibaba.wukong.sync.SyncService.getInstance().getSyncInfo();
            if (info != null) {
                mService.ackDiff(toModel(info), new AbstractRpcHandler<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                    }
                });
            }
        }

        @Override
        public void failed(String message) {
        }

        @Override
        public String getMid() {
            return null;
        }
    }
}
