/*
 * Process-wide singleton that follows the long-lived connection through an LWP network listener.
 * On connect it sets the connected flag and resumes SyncTaskExecutor; on disconnect it clears the
 * flag and pauses it. It also owns the executor for sync work and the database file name that
 * SyncDatabase uses. init() must run before connection state is tracked; until then isConnected()
 * reports false.
 */
package com.alibaba.wukong.sync;

import android.text.TextUtils;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.NetworkListener;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SyncNetwork {

    /**
     * Guards init() so the listener is registered only once, however many times init() is called.
     */
    private boolean initialized = false;
    private String dbName = null;

    /**
     * Changed only by the listener callbacks and read by RequestHeaderFilter to pick the request
     * timeout.
     */
    boolean connected = false;
    private Executor executor = null;

    public static SyncNetwork getInstance() {
        return SyncNetworkHolder.instance;
    }

    SyncNetwork() {
    }

    public synchronized void init() {
        if (!initialized) {
            registerNetworkListener();
            initialized = true;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * A null argument is ignored, so an executor set earlier stays in place.
     */
    public void setExecutor(Executor executor) {
        synchronized (SyncNetwork.this) {
            if (executor != null) {
                this.executor = executor;
            }
        }
    }

    /**
     * Creates a two-thread pool on the first call if none was set; a later setExecutor replaces
     * it.
     */
    public Executor getExecutor() {
        synchronized (SyncNetwork.this) {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(2);
            }
        }
        return executor;
    }

    public String getDbName() {
        return dbName;
    }

    /**
     * Stops SyncTaskExecutor before the name changes. An empty name sets null, which turns every
     * SyncDatabase operation into a no-op.
     */
    public void setDbName(String dbName) {
        SyncTaskExecutor.getInstance().stop();
        if (TextUtils.isEmpty(dbName)) {
            this.dbName = null;
        } else {
            try {
                // database file is named after the MD5 of the given key
                this.dbName = JsonUtils.md5Hex(dbName.getBytes("utf-8")) + ".db";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only connect and disconnect events change state; the other callbacks are deliberately empty.
     */
    private void registerNetworkListener() {
        LWP.addNetworkListener(new NetworkListener.NetworkListenerAdapter() {
            @Override
            public void onNetworkUnavailable() {
            }

            @Override
            public void onConnected() {
                SyncNetwork.this.connected = true;
                SyncTaskExecutor.getInstance().resume();
            }

            @Override
            public void onConnectFailed(final Exception error) {
            }

            @Override
            public void onDisconnected(final Exception error) {
                SyncNetwork.this.connected = false;
                SyncTaskExecutor.getInstance().pause();
            }

            @Override
            public void onRequest(final long protocolId, final long messageId, final String method) {
            }
        });
    }
}
