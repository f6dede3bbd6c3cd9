/*
 * Decides how one connection should authenticate and, when needed, builds and dispatches the auth
 * request. With no user token, it either asks the extension for a token, or, for a connected
 * master without an encrypted session that is not yet authed, sends a device registration request
 * carrying the device token. With a token, it skips connections that are already authed or not
 * connected, reuses an encrypted session on the master, avoids a second concurrent master auth,
 * and otherwise sends a token auth request. Each request it builds is put in pendingRequests,
 * guarded by a RequestTimeoutTask and sent through an AuthRequestTask. The reply callbacks update
 * ConnectionManager state and may resubmit this task with a longer delay.
 */
package com.selrovel.protocol;

import android.os.SystemClock;

import com.selrovel.protocol.android.DeviceListener;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.android.TokenListener;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.connection.BaseConnection;
import com.selrovel.protocol.connection.ConnectionType;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.log.PerfLogger;
import com.selrovel.protocol.thread.TaskRunner.Task;
import com.selrovel.protocol.util.DeviceUtils;
import com.selrovel.protocol.util.StringUtils;

class AuthTask extends Task {
    final ConnectionManager owner;
    BaseConnection connection;
    /**
     * The caller's callback. For device registration it gets every response; for token auth it
     * gets the response only when the connection is master-type.
     */
    Reply<Response> reply;

    AuthTask(ConnectionManager owner, BaseConnection connection, Reply<Response> reply) {
        super("conn-auth");
        this.owner = owner;
        this.connection = connection;
        this.reply = reply;
    }

    @Override
    public void run() {
        owner.logger.info("[Connection] auth task run");
        ConnectionType connectionType = connection.attr(Attributes.CONNECT_TYPE).get();
        // Master-type connections, which include the backup, write the shared masterAuthRequest
        // and session state and tell the caller's reply; slaver connections do not.
        final boolean isMaster = connectionType == ConnectionType.MASTER;
        if (StringUtils.isEmpty(owner.authToken)) {
            owner.logger.info("[Connection] last auth token is null");
            // When the extension reports device push as closed, it is asked for a token instead of
            // a device registration being attempted.
            if (!owner.extension.deviceIsOpen()) {
                owner.logger.info("[connection] device push is closed");
                owner.extension.tokenRequired();
            } else if (connection.connected && !connection.reconnecting
                    && !owner.sessionAuth.isEncrypted() && isMaster) {
                // This is only logged; the code goes on to the device token check either way.
                if (owner.deviceAuthRequest != null) {
                    owner.logger.info("[connection] device push already initial");
                }
                if (StringUtils.isEmpty(owner.deviceToken)) {
                    owner.logger.info("[Connection] last device auth token is null");
                    owner.extension.deviceTokenRequired();
                } else {
                    owner.logger.info("[connection] device push init");
                    Request req = Request.newRequest("/reg/init");
                    // With RETRY false, retryPendingRequests fails this request rather than
                    // requeueing it when it is found in a dropped connection's header cache.
                    req.attr(Attributes.RETRY).set(false);
                    owner.applyAuthHeaders(req);
                    req.header("dtoken", owner.deviceToken);
                    req.setReply(new Reply<Response>() {
                        @Override
                        public void on(Response data) {
                            Response res = data;
                            // Cleared before the status is examined, so a later AuthTask run may
                            // start a new registration whatever the outcome.
                            owner.deviceAuthRequest = null;
                            try {
                                if (res.status() == Constants.Status.OK) {
                                    owner.extension.deviceAuthResult(DeviceListener.DeviceAuthResult.OK);
                                } else if (res.status() == Constants.Status.UNAUTHORIZED) {
                                    // A rejected device token is dropped, so the next run finds it
                                    // empty and asks the extension for a new one through
                                    // deviceTokenRequired.
                                    owner.deviceToken = null;
                                    owner.extension.deviceTokenInvalid();
                                } else if (res.status() == Constants.Status.TRY_LATER
                                        || res.status() == Constants.Status.INTERNAL_SERVER_ERROR) {
                                    // Each TRY_LATER or internal server error adds 10000 ms to
                                    // this task's delay and reruns it. Starting from a delay of 0,
                                    // the reruns wait 10000, 20000, 30000 and 40000 ms, and the
                                    // next such reply, seeing 40000, closes all connections.
                                    if (delay <= 30000L) {
                                        delay += 10 * 1000;
                                        owner.taskExecutor.submit(AuthTask.this);
                                    } else {
                                        owner.closeAllConnections(BaseConnection.LATER_ERROR);
                                    }
                                } else if (res.status().code >= 400) {
                                    //auth result false
                                    owner.closeAllConnections(BaseConnection.LATER_ERROR);
                                } else {
                                    // Statuses below 400 other than OK end up here and are
                                    // reported as a server error.
                                    owner.extension.deviceAuthResult(DeviceListener.DeviceAuthResult.SERVER_ERROR);
                                }
                            } finally {
                                // Runs in finally, so the caller hears the response even if the
                                // handling above throws.
                                if (reply != null) {
                                    reply.on(res);
                                }
                            }
                        }
                    });
                    // Stored before the request is queued, so clearMasterRequests can withdraw it
                    // and cancel its timer if the master closes meanwhile.
                    owner.deviceAuthRequest = req;
                    // Stamped here because this request does not go through sendMessage, which
                    // normally sets the pend time; logAccess uses it for timing.
                    req.setPendTime(SystemClock.elapsedRealtime());
                    owner.pendingRequests.put(req.getId(), req);
                    // The RequestTimeoutTask constructor registers itself as the request's
                    // TIMEOUT_TASK, so onMessage and failRequest can cancel it.
                    RequestTimeoutTask timeoutTask = new RequestTimeoutTask(owner, req);
                    owner.taskExecutor.submit(timeoutTask);
                    // Sent on this exact connection through AuthRequestTask, rather than placed on
                    // the master queue.
                    owner.taskExecutor.submit(new AuthRequestTask(owner, req, connection));
                }
            }
        } else if (connection.reconnecting) {
            owner.logger.info("[Connection] authed");
        } else if (!connection.connected) {
            owner.logger.info("[Connection] not connected");
        } else if (isMaster && owner.sessionAuth.isEncrypted() && connection != owner.backupConnection) {
            owner.logger.info("[Connection] session authed");
            owner.onAuthed(connection);
        } else if (isMaster && owner.masterAuthRequest != null) {
            owner.logger.info("[Connection] connection already authing");
        } else {
            owner.logger.info("[Connection] start auth");
            Request req = Request.newRequest(owner.extension.authUri());
            req.header("token", owner.authToken);
            if (isMaster) {
                owner.masterAuthRequest = req;
            } else {
                // Non-master connections, which are slavers, send subscribe set to false.
                req.header("subscribe", "false");
            }
            owner.applyAuthHeaders(req);
            req.setReply(new Reply<Response>() {
                @Override
                public void on(Response data) {
                    Response res = data;
                    try {
                        if (isMaster) {
                            owner.masterAuthRequest = null;
                            // When the server returns a reg-uid header, it is copied into
                            // Config.region and Config._UID and saved as a preference.
                            if (res.contains("reg-uid")) {
                                Config.region = res.header("reg-uid");
                                Config._UID = Config.region;
                                DeviceUtils.savePreference("", Config.region);
                                owner.logger.info("[Connection] save uid %s", Config._UID);
                            }
                        }
                        PerfLogger.logSummary(Config.region,
                                res.header("real-ip"),
                                connection.getUri().getHost());
                        // Stops the auth timer started just before the request was queued, so the
                        // measured span covers the round trip.
                        connection.timers.authTimer.stop();
                        Constants.Status status = res.status();
                        if (status == Constants.Status.OK) {
                            // The protocol config from the OK payload is applied before onAuthed
                            // marks the queue authed, so the new rate limits are set before queued
                            // messages are released.
                            owner.applyProtoConfig(res);
                            owner.onAuthed(connection);
                            if (isMaster) {
                                owner.extension.tokenAuthResult(TokenListener.AuthResult.OK);
                            }
                        } else if (status == Constants.Status.UNAUTHORIZED) {
                            if (isMaster) {
                                // A rejected master token is cleared, the master queue is marked
                                // unauthed and the encrypted session is dropped, so no reconnect
                                // reuses it. The extension is then asked for a new token.
                                owner.authToken = null;
                                owner.masterQueue.markUnauthed();
                                if (owner.sessionAuth != null) {
                                    owner.sessionAuth.setEncrypted(false);
                                }
                                owner.extension.tokenInvalid();
                            } else {
                                // A slaver whose token is rejected closes every connection with
                                // TOKEN_EXPIRED_ERROR.
                                owner.closeAllConnections(BaseConnection.TOKEN_EXPIRED_ERROR);
                            }
                        } else if (status == Constants.Status.TRY_LATER
                                || status == Constants.Status.INTERNAL_SERVER_ERROR) {
                            // Uses the same 10000 ms backoff as device registration, but once the
                            // delay exceeds 30000 only this connection is closed.
                            if (delay <= 30000L) {
                                delay += 10 * 1000;
                                owner.taskExecutor.submit(AuthTask.this);
                            } else {
                                owner.closeConnection(connection, BaseConnection.LATER_ERROR);
                            }
                        } else if (status.code >= 400) {
                            //auth result false
                            owner.closeConnection(connection, BaseConnection.LATER_ERROR);
                        }
                    } finally {
                        // Only master-type outcomes reach the caller. ConnectionManager starts
                        // backup and slaver auths with a null reply anyway.
                        if (reply != null && isMaster) {
                            reply.on(res);
                        }
                    }
                }
            });

            // Stamped here because the request skips sendMessage. The auth timer starts just
            // before the request is registered and sent.
            req.setPendTime(SystemClock.elapsedRealtime());
            connection.timers.authTimer.start();
            owner.pendingRequests.put(req.getId(), req);
            RequestTimeoutTask timeoutTask = new RequestTimeoutTask(owner, req);
            owner.taskExecutor.submit(timeoutTask);
            owner.taskExecutor.submit(new AuthRequestTask(owner, req, connection));
        }
    }
}
