/*
 * Opens a backup master connection when the master is reconnecting, has an encrypted session and
 * has no backup yet, then probes the current master with a ping. It runs either with no request,
 * from onNetworkChanged, or in place of a request's timeout, from sendMessage. In the second case
 * it acts only if that request is still pending, and it then hands the request to a normal
 * RequestTimeoutTask. The backup is connected only when the ping comes back with 408; any other
 * reply drops the unused backup.
 */
package com.selrovel.protocol;

import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.connection.ConnectionType;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.thread.TaskRunner.Task;

class BackupConnectTask extends Task {
    final ConnectionManager owner;
    Request request;

    BackupConnectTask(ConnectionManager owner, Request request, int delay) {
        super("backup", delay);
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        // A null request means a plain check. A request whose id has left pendingRequests was
        // already answered or failed, so nothing is done.
        if (request == null || owner.pendingRequests.containsKey(request.getId())) {
            if (owner.masterConnection != null && owner.masterConnection.reconnecting
                    && owner.backupConnection == null && owner.sessionAuth.isEncrypted()) {
                owner.logger.info("[Connection] backup timer run");
                // The backup gets the shared sessionAuth and the MASTER type, so AuthTask and
                // onAuthed treat it as a master candidate that can be swapped in.
                owner.backupConnection = owner.ioConnector.newConnection(owner, owner, owner.sessionAuth, true);
                owner.backupConnection.attr(Attributes.CONNECT_TYPE).set(ConnectionType.MASTER);
                Request pingRequest = Request.request("/!", MessageID.newMid(), (int) Config.pingTimeout);
                // Marked not retryable, so it fails rather than being requeued.
                pingRequest.attr(Attributes.RETRY).set(false);
                pingRequest.setReply(new Reply<Response>() {
                    @Override
                    public void on(Response data) {
                        Response response = data;
                        owner.logger.info("[Connection] backup response " + response.status().code);
                        // The ping goes through sendMessage onto the master queue, so it tests the
                        // current master. Only a 408 reply resets the backup's retry timer and
                        // starts connecting it.
                        if (owner.backupConnection != null && response.status().code == 408) {
                            owner.backupConnection.timers.retryTimer.reset();
                            owner.startConnect(owner.backupConnection);
                        } else {
                            owner.backupConnection = null;
                        }
                    }
                });
                owner.sendMessage(pingRequest);
                // The original request still needs a timeout guard, because sendMessage submitted
                // this task in place of its RequestTimeoutTask.
                if (request != null) {
                    owner.taskExecutor.submit(new RequestTimeoutTask(owner, request));
                }
            } else if (request != null) {
                owner.taskExecutor.submit(new RequestTimeoutTask(owner, request));
            }
        }
    }
}
