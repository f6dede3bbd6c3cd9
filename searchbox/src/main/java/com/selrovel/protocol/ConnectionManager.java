/*
 * Owns the master, backup and slaver connections and routes messages between callers and those
 * connections. sendMessage records each request in pendingRequests with a timeout task and puts it
 * on the master or slaver queue. Connections take messages through pollRequest and deliver answers
 * through onMessage, which matches them by id and calls the request's reply. The connection
 * callbacks onConnected, onAuthed, onError and onClosed drive auth through AuthTask, swap a backup
 * in as master, requeue unanswered requests through retryPendingRequests and notify
 * NetworkListeners through StateNotifyTask. Most of this work runs as tasks on the shared
 * TaskRunner.
 */
package com.selrovel.protocol;

import android.content.Context;
import android.os.SystemClock;

import com.selrovel.codec.Codec;
import com.selrovel.codec.CodecFactory;
import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.android.ExtensionWrap;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.config.ProtocolConfig;
import com.selrovel.protocol.config.ProtocolConfigResponse;
import com.selrovel.protocol.connection.BaseConnection;
import com.selrovel.protocol.connection.BioConnector;
import com.selrovel.protocol.connection.ConnectionFactory;
import com.selrovel.protocol.connection.ConnectionListener;
import com.selrovel.protocol.connection.ConnectionType;
import com.selrovel.protocol.connection.IoMode;
import com.selrovel.protocol.connection.NioConnector;
import com.selrovel.protocol.connection.RequestHandler;
import com.selrovel.protocol.connection.SessionInfo;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Message;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.MessageQueue;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.LogReporter;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.log.PerfLogger;
import com.selrovel.protocol.network.NetworkState;
import com.selrovel.protocol.network.NetworkType;
import com.selrovel.protocol.push.CommandHandler;
import com.selrovel.protocol.push.PushDispatch;
import com.selrovel.protocol.schedule.RouteCommand;
import com.selrovel.protocol.schedule.RouterListener;
import com.selrovel.protocol.thread.TaskRunner;
import com.selrovel.protocol.thread.TaskRunner.Task;
import com.selrovel.protocol.util.CodecUtils;
import com.selrovel.protocol.util.DeviceUtils;
import com.selrovel.protocol.util.StringUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class ConnectionManager implements Attributes, ExtraHeaderProvider, ConnectionListener,
        RequestHandler, CommandHandler.Command {

    Logger logger;
    TaskRunner taskExecutor;
    Extension extension;
    RouteCommand uriProvider;

    MessageQueue masterQueue;
    /**
     * Requests awaiting a response, keyed by request id. onMessage and RequestTimeoutTask act only
     * when their remove finds the entry, so being present here is what keeps a request live.
     */
    final Map<String, Request> pendingRequests = Collections.synchronizedMap(new HashMap<String, Request>());
    /**
     * The in-flight device registration and master token auth. AuthTask sets them, and they are
     * cleared by their reply or by clearMasterRequests.
     */
    Request deviceAuthRequest = null;
    Request masterAuthRequest = null;

    /**
     * The current user and device tokens, where null means none. resetState clears both, and a new
     * user token also clears the device token.
     */
    volatile String authToken = null;
    volatile String deviceToken = null;
    volatile BaseConnection masterConnection;
    /**
     * A second master-type connection, which onAuthed promotes to master once it authenticates.
     */
    volatile BaseConnection backupConnection;
    /**
     * Replaced with a new list on network change and on slaver idle timeout rather than cleared,
     * so close tasks still hold the old list.
     */
    volatile List<BaseConnection> slaverConnections;
    MessageQueue slaverQueue;
    /**
     * Guarded by timerLock. sendMessage swaps the idle timer for the ping timer, and
     * startSlaverIdle does the reverse.
     */
    private SlaverIdleTask slaverIdleTask = null;
    private SlaverPingTask slaverPingTask = null;
    private ReentrantLock timerLock = new ReentrantLock();
    /**
     * Master-bound requests with ABANDON_NETWORK_FAILED. When the master closes, onClosed drops
     * them instead of leaving them to be retried.
     */
    List<Request> abandonableRequests = new CopyOnWriteArrayList<>();
    /**
     * Shared session state. isEncrypted marks an established session that a reconnected master may
     * reuse without token auth.
     */
    SessionInfo sessionAuth;

    NetworkState networkState;
    /**
     * Follows the master: CONNECTING in connect, CONNECTED in onConnected, AUTHED in onAuthed, and
     * DISCONNECTED in onError and onClosed.
     */
    private ConnectionState connectionState;
    List<NetworkListener> networkListeners;
    List<ResetListener> resetListeners;
    ConnectionFactory ioConnector;

    public ConnectionManager(TaskRunner taskRunner, Extension extension, RouteCommand route) {
        this.logger = LogManager.getFileLogger();
        this.masterQueue = new MessageQueue();
        this.slaverQueue = new MessageQueue();
        this.extension = extension;
        this.slaverConnections = new CopyOnWriteArrayList<BaseConnection>();
        this.taskExecutor = taskRunner;
        this.networkListeners = new CopyOnWriteArrayList<NetworkListener>();
        this.resetListeners = new CopyOnWriteArrayList<ResetListener>();
        this.uriProvider = route;
        if (extension != null) {
            setExtension(extension);
        }
        this.sessionAuth = new SessionInfo();
        if (route != null) {
            // Each new server URI from the route is reported to network listeners through
            // onRequest with zero traffic sizes.
            route.setListener(new RouterListener() {
                @Override
                public void onServerUri(String uri) {
                    for (NetworkListener d : networkListeners) {
                        d.onRequest(0, 0, uri);
                    }
                }
            });
        }
        this.connectionState = ConnectionState.DISCONNECTED;
    }

    /**
     * Wraps the extension in ExtensionWrap, copies its no-auth URIs and vhost into both queues,
     * and sets its public keys on CodecUtils. The queue settings are read from the unwrapped
     * argument.
     */
    public void setExtension(Extension extension) {
        this.extension = new ExtensionWrap(extension);
        masterQueue.setNoAuthUris(extension.noAuthUris());
        masterQueue.setVhost(extension.vhost());
        slaverQueue.setNoAuthUris(extension.noAuthUris());
        slaverQueue.setVhost(extension.vhost());
        CodecUtils.publicKeys = extension.pubkeys();
    }

    /**
     * disconnect and close differ only in the error given to resetState: RESET_ERROR here and
     * DESTROY_ERROR in close.
     */
    public void disconnect() {
        resetState(BaseConnection.RESET_ERROR);
    }

    public ConnectionState getConnectionState() {
        return this.connectionState;
    }

    public void close() {
        resetState(BaseConnection.DESTROY_ERROR);
    }

    /**
     * Clears tokens, in-flight auth requests, both queues, pending requests and the session, then
     * tells reset listeners, and only then closes connections through tasks. Cleared pending
     * requests get no reply, and their timeout tasks later find no entry and do nothing.
     */
    private void resetState(IOException error) {
        this.authToken = null;
        this.deviceToken = null;
        this.deviceAuthRequest = null;
        this.masterAuthRequest = null;
        this.masterQueue.clear();
        this.slaverQueue.clear();
        this.pendingRequests.clear();
        this.sessionAuth.reset();

        for (ResetListener d : resetListeners) {
            d.onReset();
        }
        closeAllConnections(error);
    }

    /**
     * Starts a master if none exists, and a slaver only when slaver work is already queued.
     */
    private void ensureConnections() {
        if (masterConnection == null) {
            connect(Config.connectionMode, ConnectionType.MASTER);
        }
        if (!slaverQueue.isEmpty()) {
            connect(Config.connectionMode, ConnectionType.SLAVER);
        }
    }

    /**
     * Synchronized, so two concurrent calls cannot both create a master. A slaver is added only
     * while fewer than SLAVER.maxCount exist; otherwise nothing is started.
     */
    synchronized void connect(IoMode mode, ConnectionType type) {
        BaseConnection connection = null;
        // Called on every connect, so a change of Config.connectionMode swaps the connector before
        // the new connection is made.
        initIoConnector(mode);
        if (type == ConnectionType.MASTER) {
            if (masterConnection != null) {
                logger.info("[Connection] master connection already init %s", masterConnection.describe());
                return;
            }
            // The master gets sessionAuth so it can reuse an encrypted session; slavers get null.
            connection = ioConnector.newConnection(this, this, sessionAuth, true);
            this.connectionState = ConnectionState.CONNECTING;
            masterConnection = connection;
        } else {
            if (slaverConnections.size() < ConnectionType.SLAVER.maxCount) {
                connection = ioConnector.newConnection(this, this, null, false);
                slaverConnections.add(connection);
            }
        }
        if (connection != null) {
            connection.attr(Attributes.CONNECT_TYPE).set(type);
            logger.info("[Connection] init connection %s %s to %s", mode, type, connection.describe());
            startConnect(connection);
        }
    }

    /**
     * Builds headers from the extension's cache headers first, then adds sticky headers only for
     * keys not already set, skipping any pair with a null or empty part. It then adds a platform
     * default and records it in Config.platform, adds a device id when none was given, and adds
     * the network type. The extension's vhost always overwrites a cached vhost, while did and
     * net-type are added only when absent.
     */
    @Override
    public Map<String, String> getExtraHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        Map<String, String> cache = extension.cacheHeaders();
        if (cache != null) {
            for (Map.Entry<String, String> entry : cache.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (StringUtils.isNullEmpty(key) || StringUtils.isNullEmpty(value)) {
                    logger.info("[cacheHeaders] kv pair empty %s %s", key, value);
                    continue;
                }
                map.put(key, value);
            }
        }

        if (LWP.stickyCacheHeaders != null) {
            for (Map.Entry<String, String> entry : LWP.stickyCacheHeaders.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (StringUtils.isNullEmpty(key) || StringUtils.isNullEmpty(value)) {
                    logger.info("[cacheHeaders] sticky kv pair empty %s %s", key, value);
                    continue;
                }
                if (!map.containsKey(key)) {
                    map.put(key, value);
                }
            }
        }

        if (!map.containsKey("")) {
            map.put("", DeviceUtils.getPlatform());
        }
        String platform = map.get("");
        if (StringUtils.isNotEmpty(platform)) {
            Config.platform = platform;
        }

        if (!map.containsKey("did") && (cache == null || !cache.containsKey("did"))) {
            map.put("did", DeviceUtils.getDeviceId());
        }

        if (extension != null && extension.vhost() != null) {
            map.put("vhost", extension.vhost());
        }
        if (!map.containsKey("net-type")) {
            map.put("net-type", DeviceUtils.getNetworkStatus((Context) null).type.label);
        }
        return map;
    }

    /**
     * Keeps the current connector when it already matches the mode, and otherwise stops it and
     * starts a new NIO or BIO connector. A failure is only logged; ioConnector then holds
     * whichever connector was last assigned.
     */
    void initIoConnector(IoMode ioMode) {
        if (ioMode == IoMode.NIO) {
            try {
                if (ioConnector != null) {
                    if (ioConnector instanceof NioConnector) {
                        return;
                    }
                    ioConnector.stop();
                }
                ioConnector = new NioConnector(taskExecutor, this,
                        extension.noAckPushUri(), extension.noAckRpcUri());
                ioConnector.start();
            } catch (Exception e1) {
                logger.debug("[IO] nio poll error", e1);
            }
        }
        if (ioMode == IoMode.BIO) {
            try {
                if (ioConnector != null) {
                    if (ioConnector instanceof BioConnector) {
                        return;
                    }
                    ioConnector.stop();
                }
                ioConnector = new BioConnector(taskExecutor, this,
                        extension.noAckPushUri(), extension.noAckRpcUri());
                ioConnector.start();
            } catch (Exception e1) {
                logger.debug("[IO] bio poll error", e1);
            }
        }
    }

    /**
     * Queues the connect, wakes the connector, and schedules a 60000 ms ConnectTimeoutTask that is
     * stored on the connection so onAuthed or onError can cancel it.
     */
    final void startConnect(BaseConnection connection) {
        taskExecutor.submit(new ConnectTask(this, "connect", connection));
        ioConnector.wakeUp();
        ConnectTimeoutTask connectTimeoutTask
                = new ConnectTimeoutTask(this, "connect-timeout",
                60000L, connection);
        taskExecutor.submit(connectTimeoutTask);
        if (connection != null) {
            connection.attr(Attributes.TIMEOUT_TASK).set(connectTimeoutTask);
        }
    }

    public void sendMessage(Message message) {
        if (message instanceof Request) {
            Request request = (Request) message;
            // A request without a message id gets a new MessageID, and the resulting id keys
            // pendingRequests.
            if (request.getMessageID() == null) {
                request.setMessageID(MessageID.newMid());
            }
            request.setPendTime(SystemClock.elapsedRealtime());
            String id = request.getId();
            this.pendingRequests.put(id, request);

            // Only requests bound for the master are tracked as abandonable.
            if (!message.hasAttr(SLAVER) && request.hasAttr(ABANDON_NETWORK_FAILED)) {
                if (!abandonableRequests.contains(request)) {
                    abandonableRequests.add(request);
                }
            }

            // With no known connected network, a request that may not be retried has its timeout
            // capped at Config.retryInterval. For example, a 30000 timeout with a 10000 interval
            // becomes 10000.
            if ((networkState == null || !networkState.connected) && !request.booleanAttr(RETRY)
                    && request.getTimeout() > Config.retryInterval) {
                request.setTimeout(Config.retryInterval);
            }

            Task requestTimeoutTask;
            // While caching is on and the master is reconnecting, a retryable request's timer is a
            // BackupConnectTask delayed by socketTimeout. TIMEOUT_TASK is only set when that task
            // later creates the RequestTimeoutTask, so onMessage cannot cancel the backup task;
            // instead, that task checks whether the request is still pending.
            if (Config.cacheEnabled && masterConnection != null && masterConnection.reconnecting
                    && request.booleanAttr(RETRY)) {
                requestTimeoutTask = new BackupConnectTask(this, request, Config.socketTimeout);
            } else {
                requestTimeoutTask = new RequestTimeoutTask(this, request);
            }
            taskExecutor.submit(requestTimeoutTask);
        }

        // Slaver work cancels a waiting idle timer and, in that case, starts the ping timer. The
        // unlocked null check is repeated under timerLock, so two senders do not both act.
        if (message.hasAttr(SLAVER)) {
            if (slaverIdleTask != null) {
                try {
                    timerLock.lock();
                    if (slaverIdleTask != null) {
                        logger.info("[Connection] send again, remove idle timer");
                        slaverIdleTask.stop();
                        taskExecutor.cancel(slaverIdleTask);
                        slaverIdleTask = null;
                    }
                    if (slaverPingTask == null) {
                        slaverPingTask = new SlaverPingTask(this, "slaver-ping");
                        taskExecutor.submit(slaverPingTask);
                        logger.info("[Connection] slave ping timer start");
                    }
                } finally {
                    timerLock.unlock();
                }
            }
            // Each slaver send may open one more slaver connection until SLAVER.maxCount exist.
            if (slaverConnections.size() < ConnectionType.SLAVER.maxCount) {
                connect(Config.connectionMode, ConnectionType.SLAVER);
            }
            slaverQueue.offer(message);
        } else {
            // A PRE_SLAVER message goes on the master queue but also opens a slaver connection
            // while below the limit.
            if (message.hasAttr(PRE_SLAVER)) {
                if (slaverConnections.size() < ConnectionType.SLAVER.maxCount) {
                    connect(Config.connectionMode, ConnectionType.SLAVER);
                }
            }
            masterQueue.offer(message);
        }
        if (ioConnector != null) {
            ioConnector.wakeUp();
        }
    }

    @Override
    public void onMessage(BaseConnection connection, final Message response) {
        if (response instanceof Response) {
            // A response is matched to its request by id. Anything else that arrives is a server
            // push and is handled in the else branch.
            String id = response.getId();
            final Request req = pendingRequests.remove(id);
            // A response whose request already timed out or failed has no entry left, so it is
            // only logged.
            if (req == null) {
                logger.warn("[Request] Receive response after timeout %s %s",
                        ((Response) response).startLine(), id);
            } else {
                abandonableRequests.remove(req);
                Task timeoutTask = req.attr(Attributes.TIMEOUT_TASK).get();
                if (timeoutTask != null) {
                    taskExecutor.cancel(timeoutTask);
                }
                // Removing the id from the header cache stops retryPendingRequests from treating
                // this request as sent but unanswered.
                connection.getHeaderCache().remove(id);
                req.setEndTime(SystemClock.elapsedRealtime());
                Response res = (Response) response;
                // A slaver response may start the idle timer, which happens only once the slaver
                // queue is empty.
                if (req.hasAttr(SLAVER)) {
                    startSlaverIdle();
                }
                logAccess(req, res, networkListeners);
                // REMOTE requests are answered through LWP.onRemoteMessage instead of their own
                // reply.
                if (req.booleanAttr(REMOTE)) {
                    LWP.onRemoteMessage(res);
                } else {
                    if (req.getReply() == null) {
                        logger.error("[Request] Reply is null " + req.startLine());
                    } else {
                        req.getReply().on(res);
                    }
                }
            }
        } else {
            final Request request = (Request) response;
            int headerSize = request.attr(SIZE_OF_HEADER).get();
            int bodySize = request.attr(SIZE_OF_BODY).get();
            logger.info("[Push] receive %s %s %s",
                    request.startLine(), request.getId(), headerSize * 2 + bodySize);
            logger.debug("[Push] size %s %s", headerSize, bodySize);

            for (NetworkListener d : networkListeners) {
                d.onRequest(0, (headerSize + bodySize), request.startLine());
            }

            // The push's reply sends the response back through the master queue unless NO_ACK is
            // true; a missing NO_ACK counts as false.
            request.setReply(new Reply() {
                @Override
                public void on(Object data) {
                    Response response = (Response) data;
                    Boolean noack = request.attr(NO_ACK).get();
                    if (noack == null || !noack) {
                        masterQueue.offer(response);
                    }
                    logger.info("[Push] callback %s %s %s", request.startLine(), request.getId(),
                            response.startLine());
                }
            });

            // Pushes that PushDispatch does not take are marked REMOTE and forwarded to
            // LWP.onRemoteMessage.
            if (!PushDispatch.dispatch(request)) {
                request.attr(REMOTE).set(true);
                LWP.onRemoteMessage(request);
            }
        }
    }

    /**
     * Starts the idle timer when the slaver queue is empty and no idle timer exists, and stops the
     * ping timer in the same locked step. The unlocked check is repeated under the lock.
     */
    private void startSlaverIdle() {
        if (slaverIdleTask == null && slaverQueue.isEmpty()) {
            timerLock.lock();
            try {
                if (slaverIdleTask == null) {
                    slaverIdleTask = new SlaverIdleTask(this, "slaver-idle");
                    taskExecutor.submit(slaverIdleTask);
                    logger.info("[Connection] slave idle timer start");
                }
                if (slaverPingTask != null) {
                    slaverPingTask.stop();
                    taskExecutor.cancel(slaverPingTask);
                    slaverPingTask = null;
                    logger.info("[Connection] slave ping timer stop");
                }
            } finally {
                timerLock.unlock();
            }
        }
    }

    /**
     * Master messages pass through pollMaster's auth gate, and each request then takes from the
     * upload limiter. Slaver messages come straight from the slaver queue and take from the
     * download limiter. A positive acquire result is logged as flow-control delay.
     */
    @Override
    public Message pollRequest(BaseConnection connection, long timeout) {
        Message message = null;
        try {
            if (connection.attr(Attributes.CONNECT_TYPE).get() == ConnectionType.MASTER) {
                message = pollMaster(connection, timeout);

                if (message instanceof Request) {
                    if (message.booleanAttr(WIFI_ONLY) && networkState != null
                            && networkState.type != NetworkType.WIFI) {
                        failRequest((Request) message, Constants.Status.REQUEST_CANCELLED);
                        // A WIFI_ONLY request polled while not on Wi-Fi is failed with
                        // REQUEST_CANCELLED, and the poll repeats recursively, one call level per
                        // skipped request.
                        message = pollRequest(connection, timeout);
                    } else {
                        String key = ((Request) message).startLine();
                        long longer = Config.uploadLimiter.acquire();
                        if (longer > 0) {
                            logger.debug("[FlowControl] master limit %s %s ms", key, longer);
                            PerfLogger.logLimitedByKey(key, longer);
                        }
                    }
                }
            } else {
                message = slaverQueue.poll(timeout);
                if (message instanceof Request) {
                    String key = ((Request) message).startLine();
                    long longer = Config.downloadLimiter.acquire();
                    if (longer > 0) {
                        logger.debug("[FlowControl] slaver limit %s %s ms", key, longer);
                        PerfLogger.logLimitedByKey(key, longer);
                    }
                }
            }
        } catch (Exception e1) {
            // Errors are logged, and the message polled so far, possibly null, is returned.
            logger.debug("[IO] poll message error", e1);
        }
        return message;
    }

    /**
     * A message that a connection hands back unsent is put back on the queue of that connection's
     * type.
     */
    @Override
    public void onSend(BaseConnection connection, Message message) {
        logger.info(String.format("[Request] put back %s %s", message.startLine(), message.getId()));
        if (connection.attr(Attributes.CONNECT_TYPE).get() == ConnectionType.MASTER) {
            masterQueue.offer(message);
        } else {
            slaverQueue.offer(message);
        }
    }

    /**
     * The master queue is woken each time; the slaver queue only when it holds messages.
     */
    @Override
    public void onIdle() {
        masterQueue.wakeUp();
        if (!slaverQueue.isEmpty()) {
            slaverQueue.wakeUp();
        }
    }

    /**
     * Stamps the send time and the sending connection; logAccess reads SEND_BY for the connection
     * id.
     */
    @Override
    public void onRequest(Message message, BaseConnection connection) {
        if (message instanceof Request) {
            ((Request) message).setSendTime(SystemClock.elapsedRealtime());
            message.attr(Attributes.SEND_BY).set(connection);
        }
    }

    @Override
    public void doExecute(String argument, final Callback<String> callback) {
    }

    /**
     * Synchronized, and it replaces a null reply with a no-op so every branch can answer. A null
     * token answers 400, and the current token answers 200 without a new auth. A new token clears
     * the device token and is stored; then a master that is not yet authed gets an AuthTask with
     * the caller's reply, no master answers 600, and an authed master answers 200. In the branch
     * for a reconnecting master without an encrypted session, the caller's reply is not invoked.
     * The backup and the slavers that are not yet authed are then re-authed with no reply.
     */
    public synchronized void authenticate(final String token, final Reply<Response> reply) {
        Reply<Response> noNullReply = reply;
        if (noNullReply == null) {
            logger.error("[Auth] callback empty");
            noNullReply = new Reply<Response>() {
                @Override
                public void on(Response data) {
                }
            };
        }

        if (token == null) {
            logger.error("[Auth] token is null");
            noNullReply.on(new Response(Integer.valueOf(400)));
        } else if (token.equals(authToken)) {
            logger.info("[Auth] same auth token " + token.hashCode());
            noNullReply.on(new Response(Integer.valueOf(200)));
        } else {
            String lastToken = authToken;
            logger.info("[Auth] new token " + token.hashCode() + " last token "
                    + (lastToken == null ? null : lastToken.hashCode()));
            deviceToken = null;
            authToken = token;
            if (masterConnection != null && !masterConnection.reconnecting) {
                authConnection(masterConnection, noNullReply);
            } else if (masterConnection == null) {
                logger.info("[Auth] master is null");
                noNullReply.on(new Response(Integer.valueOf(600)));
            } else if (!sessionAuth.isEncrypted() && masterConnection != null
                    && masterConnection.reconnecting) {
                // Clearing reconnecting lets a later AuthTask on this master get past its
                // already-authed check.
                masterConnection.reconnecting = false;
                logger.info("[Auth] master not authed after backup refresh");
            } else {
                logger.info("[Auth] master has authed");
                noNullReply.on(new Response(Integer.valueOf(200)));
            }

            if (backupConnection != null && !backupConnection.reconnecting) {
                authConnection(backupConnection, null);
            }

            for (BaseConnection connection : slaverConnections) {
                if (!connection.reconnecting) {
                    authConnection(connection, null);
                }
            }
        }
    }

    /**
     * Follows the same pattern as authenticate, for the device token only: an empty token answers
     * 400, the current token answers 200, and a new token is stored and the master re-authed. The
     * user token, the backup and the slavers are left as they are.
     */
    public synchronized void authenticateDevice(final String deviceToken, final Reply<Response> reply) {
        Reply<Response> noNullReply = reply;
        if (noNullReply == null) {
            logger.error("[DeviceAuth] callback empty");
            noNullReply = new Reply<Response>() {
                @Override
                public void on(Response data) {
                }
            };
        }

        if (StringUtils.isEmpty(deviceToken)) {
            logger.error("[DeviceAuth] token is null");
            noNullReply.on(new Response(Integer.valueOf(400)));
        } else if (deviceToken.equals(this.deviceToken)) {
            logger.info("[DeviceAuth] same device auth token " + deviceToken.hashCode());
            noNullReply.on(new Response(Integer.valueOf(200)));
        } else {
            String lastDeviceToken = this.deviceToken;
            logger.info("[DeviceAuth] new device token " + deviceToken.hashCode()
                    + " last device token " + (lastDeviceToken == null ? null : lastDeviceToken.hashCode()));
            this.deviceToken = deviceToken;
            if (masterConnection != null && !masterConnection.reconnecting) {
                // AuthTask sends device registration only when no user token is set; with a token,
                // it follows the token path.
                authConnection(masterConnection, noNullReply);
            } else if (masterConnection == null) {
                logger.info("[DeviceAuth] master is null");
                noNullReply.on(new Response(Integer.valueOf(600)));
            } else {
                logger.info("[DeviceAuth] master has authed");
                noNullReply.on(new Response(Integer.valueOf(200)));
            }
        }
    }

    private void authConnection(BaseConnection connection, final Reply<Response> reply) {
        taskExecutor.submit(new AuthTask(this, connection, reply));
    }

    /**
     * Decodes a ProtocolConfigResponse from the payload, then a ProtocolConfig from its content.
     * It sets the upload limiter from masterLimit and the download limiter from slaverLimit. A
     * parse failure is only logged, and the old rates stay.
     */
    void applyProtoConfig(final Response response) {
        if (response != null && response.payload() != null) {
            Codec codec = CodecFactory.codecFor("");
            try {
                ProtocolConfigResponse configResponse
                        = (ProtocolConfigResponse) codec.deserialize(response.payload(), ProtocolConfigResponse.class);
                if (configResponse.content != null) {
                    ProtocolConfig protocolConfig = (ProtocolConfig) codec.deserialize(
                            configResponse.content, ProtocolConfig.class);
                    Config.rateLimitPerSecond = protocolConfig.masterLimit;
                    Config.rateLimitBurst = protocolConfig.slaverLimit;
                    Config.uploadLimiter.setRate(Config.rateLimitPerSecond);
                    Config.downloadLimiter.setRate(Config.rateLimitBurst);

                    logger.info("[proto_config] version %s %s %s",
                            protocolConfig.version, protocolConfig.masterLimit, protocolConfig.slaverLimit);
                }
            } catch (Exception e) {
                logger.debug("[proto_config] parse failed", e);
            }
        }
    }

    /**
     * Copies each extension auth header whose key and value are both non-empty onto the request.
     */
    void applyAuthHeaders(Request request) {
        if (extension.authHeaders() != null && extension.authHeaders().size() > 0) {
            for (Map.Entry<String, String> entry : extension.authHeaders().entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)) {
                    request.header(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * A message taken for a closed connection, or one that needs auth while the connection is not
     * yet authed, goes back on the queue, and null is returned for this poll.
     */
    private Message pollMaster(BaseConnection connection, long timeout) {
        Message message = null;
        Message temp = masterQueue.poll(timeout);
        if (temp != null) {
            if (connection.closed) {
                logger.info("[Trace] " + connection.describe() + " " + temp.startLine());
                masterQueue.offer(temp);
            } else {
                if (!connection.reconnecting && masterQueue.requiresAuth(temp)) {
                    logger.debug("[Trace] " + connection.describe() + ", NotAuth yet " + temp.startLine());
                    masterQueue.offer(temp);
                } else {
                    message = temp;
                }
            }
        }
        return message;
    }

    /**
     * When the network comes up, slavers are closed and their list replaced, a backup check is
     * scheduled after 100 if the master is connected, and missing connections are started. When
     * the network goes down, every connection is closed.
     */
    public void onNetworkChanged(NetworkState state) {
        try {
            logger.info("[Network] network change " + state);
            this.networkState = state;
            if (state.connected) {
                closeConnections(slaverConnections, BaseConnection.NETWORK_CHANGE_ERROR);
                slaverConnections = new CopyOnWriteArrayList<BaseConnection>();
                if (masterConnection != null && masterConnection.connected) {
                    taskExecutor.submit(new BackupConnectTask(this, null, 100));
                }
                ensureConnections();
            } else {
                closeAllConnections(BaseConnection.NETWORK_CHANGE_ERROR);
            }
        } catch (Throwable e1) {
            logger.debug("[Network] change error", e1);
        }
    }

    /**
     * An empty list submits nothing, and closing happens later on the task runner.
     */
    void closeConnections(final List<BaseConnection> connections, IOException error) {
        if (!connections.isEmpty()) {
            taskExecutor.submit(new CloseConnectionsTask(this, "close", connections, error));
        }
    }

    /**
     * Covers the master and the slavers; backupConnection is not part of this close.
     */
    public void closeAllConnections(IOException error) {
        closeConnection(masterConnection, error);
        closeConnections(slaverConnections, error);
    }

    void closeConnection(final BaseConnection connection, IOException error) {
        taskExecutor.submit(new CloseConnectionTask(this, "close", connection, error));
    }

    /**
     * Closes synchronously through onClose on the caller's thread, and ignores a null connection.
     */
    void abortConnection(BaseConnection connection, IOException error) {
        if (connection != null) {
            connection.onClose(error);
        }
    }

    public void pingMaster() {
        if (masterConnection != null) {
            masterConnection.refreshCache();
        }
    }

    public void refreshUri() {
        uriProvider.refresh();
    }

    /**
     * For the master, it marks the state disconnected, marks the queue unauthed, drops session
     * encryption, requeues unanswered requests, withdraws the auth requests and notifies
     * listeners. For the backup, it requeues and forgets it. For a slaver, it removes it, marks
     * the slaver queue unauthed once none remain, requeues its requests and reconnects a slaver if
     * work is waiting and the master is authed.
     */
    @Override
    public void onClosed(final BaseConnection connection, Throwable error) {
        if (connection == masterConnection) {
            this.connectionState = ConnectionState.DISCONNECTED;
            masterQueue.markUnauthed();
            if (sessionAuth != null) {
                sessionAuth.setEncrypted(false);
            }
            retryPendingRequests(connection);
            clearMasterRequests();

            logger.debug("[Connection] master disconnect " + connection.describe(), error);
            notifyDisconnected(error);

            // Iterating a CopyOnWriteArrayList walks a snapshot, so removing inside the loop is
            // allowed. Abandoned requests leave pendingRequests and have their timers cancelled
            // without their replies being called.
            for (Request request : abandonableRequests) {
                String id = request.getId();
                abandonableRequests.remove(request);
                pendingRequests.remove(id);
                Task timeoutTask = request.attr(Attributes.TIMEOUT_TASK).get();
                if (timeoutTask != null) {
                    taskExecutor.cancel(timeoutTask);
                }
            }
        } else if (connection == backupConnection) {
            retryPendingRequests(connection);
            backupConnection = null;
        } else {
            logger.debug("[Connection] slaver disconnect " + connection.describe(), error);
            slaverConnections.remove(connection);
            if (slaverConnections.isEmpty()) {
                slaverQueue.markUnauthed();
            }
            retryPendingRequests(connection);
            if (!slaverQueue.isEmpty()) {
                // reconnecting true means onAuthed has run for the master, which matches the log
                // text.
                if (masterConnection != null && masterConnection.reconnecting) {
                    logger.info("[onDisconnected] master authed, begin to slaver connection");
                    connect(Config.connectionMode, ConnectionType.SLAVER);
                } else {
                    logger.info("[onDisconnected] master not auth, ignore slaver connection");
                }
            }
        }

        // Idle-timeout closes are expected, so only other errors are reported.
        if (error != null && error != BaseConnection.IDLE_TIMEOUT_ERROR) {
            LogReporter.reportException("Disconnect", connection == null ? null : connection.getUri(), error);
        }
    }

    /**
     * Sets masterConnection to null and withdraws the in-flight device and master auth requests
     * from pendingRequests, the abandonable list, the master queue and their timers, without
     * calling their replies. The next master's AuthTask then finds no masterAuthRequest and starts
     * a fresh auth.
     */
    private void clearMasterRequests() {
        logger.info("[Connection] reset master " + masterConnection);
        masterConnection = null;
        Request deviceAuth = deviceAuthRequest;
        if (deviceAuth != null) {
            String id = deviceAuth.getId();
            pendingRequests.remove(id);
            abandonableRequests.remove(deviceAuth);
            masterQueue.remove(deviceAuth);
            Task timeoutTask = deviceAuth.attr(Attributes.TIMEOUT_TASK).get();
            if (timeoutTask != null) {
                taskExecutor.cancel(timeoutTask);
            }
            logger.warn("[Connection] reset master connection, auth " + deviceAuth.startLine() + " " + id);
            deviceAuthRequest = null;
        }

        Request masterAuth = masterAuthRequest;
        if (masterAuth != null) {
            String id = masterAuth.getId();
            pendingRequests.remove(id);
            abandonableRequests.remove(masterAuth);
            masterQueue.remove(masterAuth);
            Task timeoutTask = masterAuth.attr(Attributes.TIMEOUT_TASK).get();
            if (timeoutTask != null) {
                taskExecutor.cancel(timeoutTask);
            }
            logger.warn("[Connection] reset master connection, auth " + masterAuth.startLine() + " " + id);
            masterAuthRequest = null;
        }
    }

    /**
     * Disables the connection's timers, requeues its unanswered requests and registers it with the
     * connector, then handles it by role. Network-unreachable errors are not counted against the
     * URI, the connect timeout is cancelled, and the failure is reported only when the device has
     * a network.
     */
    @Override
    public void onError(BaseConnection connection, Throwable error) {
        connection.timers.setEnabled(false);
        retryPendingRequests(connection);
        ioConnector.register(connection);
        if (connection == masterConnection) {
            this.connectionState = ConnectionState.DISCONNECTED;
            // networkState counts master failures and onConnected resets it; once increment
            // returns more than 3, listeners are told the network is unavailable.
            if (networkState != null && networkState.increment() > 3) {
                notifyUnavailable();
            }
            clearMasterRequests();
            notifyFailed(error);
            logger.debug("[Connection] master connect failed " + connection.describe(), error);
        } else if (connection == backupConnection) {
            logger.debug("[Connection] backup connect failed " + connection.describe(), error);
            backupConnection = null;
        } else if (slaverConnections.remove(connection)) {
            logger.debug("[Connection] slaver connect failed " + connection.describe(), error);
        } else {
            logger.debug("[Connection] may master connect failed " + connection.describe(), error);
        }
        if (error == null || error.getMessage() == null || !error.getMessage().contains("Network is unreachable")) {
            uriProvider.reportFailure(connection.getUri());
        }
        Task timeoutTask = connection.attr(Attributes.TIMEOUT_TASK).get();
        if (timeoutTask != null) {
            taskExecutor.cancel(timeoutTask);
        }
        NetworkType type = DeviceUtils.getNetworkStatus((Context) null).type;
        if (error != null && type != NetworkType.NONE) {
            LogReporter.reportException("ConnectFailed", connection == null ? null : connection.getUri(), error);
        }
    }

    /**
     * Synchronized. It first handles the connection's pending message, the one being written, then
     * every id in its header cache, which holds requests sent without a response yet. Each one
     * still in pendingRequests is requeued on the queue matching the connection's type, unless its
     * MessageID increment exceeds 5, in which case it is failed with NETWORK_BROKEN. Header-cache
     * requests without RETRY are failed at once. Errors are logged.
     */
    private synchronized void retryPendingRequests(BaseConnection connection) {
        try {
            Message pending = connection.getPending();
            if (pending != null) {
                Request req = pendingRequests.remove(pending.getId());
                if (req != null) {
                    if (req.getMessageID().increment() > 5) {
                        logger.error("[Request] retry than 5 times , ignore");
                        failRequest(req, Constants.Status.NETWORK_BROKEN);
                        abandonableRequests.remove(req);
                    } else {
                        pendingRequests.put(pending.getId(), req);
                        logger.info("[Request] request wait buffer " + pending.getMessageID());

                        if (connection.attr(Attributes.CONNECT_TYPE).get() == ConnectionType.MASTER){
                            masterQueue.offer(pending);
                        } else{
                            slaverQueue.offer(pending);
                        }
                    }
                }
            }
            if (!connection.getHeaderCache().isEmpty()) {
                // Loops over a copy of the ids, so the header cache itself can change while the
                // loop runs; it is cleared afterwards.
                for (String id : new HashSet<String>(connection.getHeaderCache().keySet())) {
                    if (!pendingRequests.isEmpty() && pendingRequests.containsKey(id)) {
                        Request req = pendingRequests.remove(id);
                        logger.info("[Request] retry none response request "
                                + id + " " + connection.describe());
                        if (!req.booleanAttr(RETRY)) {
                            abandonableRequests.remove(req);
                            failRequest(req, Constants.Status.NETWORK_BROKEN);
                            continue;
                        }
                        if (req.getMessageID().increment() > 5) {
                            logger.error("[Request] retry than 5 times , ignore");
                            abandonableRequests.remove(req);
                            failRequest(req, Constants.Status.NETWORK_BROKEN);
                            continue;
                        }
                        pendingRequests.put(req.getId(), req);
                        if (connection.attr(Attributes.CONNECT_TYPE).get() == ConnectionType.MASTER) {
                            masterQueue.offer(req);
                        } else {
                            slaverQueue.offer(req);
                        }
                    }
                }
                connection.getHeaderCache().clear();
            }
        } catch (Throwable e1) {
            logger.debug("[Retrieve] error", e1);
        }
    }

    /**
     * Timing is end minus pend time, and traffic is the sum of the four sizes. For example, an
     * outgoing header and body of 50 and 200 with an incoming 40 and 1000 give 1290 traffic, and
     * listeners receive 250 out and 1040 in.
     */
    public void logAccess(Request req, Response res,
                          List<NetworkListener> listeners) {
        int headerSizeOut = req.intAttr(SIZE_OF_HEADER);
        int bodySizeOut = req.intAttr(SIZE_OF_BODY);
        int headerSizeIn = res.intAttr(Attributes.SIZE_OF_HEADER);
        int bodySizeIn = res.intAttr(Attributes.SIZE_OF_BODY);

        long timing = req.getEndTime() - req.getPendTime();
        int traffic = headerSizeOut + bodySizeOut + headerSizeIn + bodySizeIn;
        PerfLogger.logLimited(req.startLine(), timing, traffic, res.status().code);

        BaseConnection connection = req.attr(Attributes.SEND_BY).get();
        String connId = connection != null ? connection.getId() : "-";
        logger.info(String.format("[Access] %s %s %s %s %s %s (%s %s %s %s)",
                connId,
                req.startLine(),
                req.getId(),
                res.startLine(),
                timing,
                traffic,
                headerSizeOut, bodySizeOut, headerSizeIn, bodySizeIn));

        if (listeners != null) {
            for (NetworkListener l : listeners) {
                l.onRequest(headerSizeOut + bodySizeOut, headerSizeIn + bodySizeIn, req.startLine());
            }
        }
    }

    /**
     * Builds a local response with the given status, removes the request from tracking, cancels
     * its timer and logs the access. It delivers the response through LWP for REMOTE requests and
     * through the reply otherwise. A slaver request may then start the idle timer. Exceptions are
     * logged and not thrown.
     */
    public void failRequest(final Request message, Constants.Status status) {
        try {
            String id = message.getId();
            pendingRequests.remove(id);
            abandonableRequests.remove(message);
            Task timeoutTask = message.attr(Attributes.TIMEOUT_TASK).get();
            if (timeoutTask != null) {
                taskExecutor.cancel(timeoutTask);
            }
            Response response = Response.response(message, status).build();
            message.setEndTime(SystemClock.elapsedRealtime());
            logAccess(message, response, null);
            if (message.booleanAttr(REMOTE)) {
                LWP.onRemoteMessage(response);
            } else {
                if (message.getReply() != null) {
                    message.getReply().on(response);
                }
            }
            if (message.hasAttr(SLAVER)) {
                startSlaverIdle();
            }
        } catch (Exception e) {
            logger.debug("[Request] local response error ", e);
        }
    }

    /**
     * Marks the connection connected and resets the network failure count, falling back to the
     * device network status when no state is known or it says disconnected. A master that is not
     * the backup and has an encrypted session sends a non-retryable ping and is treated as authed
     * at once, so no AuthTask is started for it. Every other connection gets an AuthTask with no
     * reply.
     */
    @Override
    public void onConnected(BaseConnection connection) {
        connection.connected = true;
        String networkType = null;
        String networkName = null;
        if (networkState != null) {
            networkType = networkState.type.label;
            networkName = networkState.name;
            networkState.reset();
        }
        logger.info("[Connection] network connected " + connection.describe());
        // When networkState was null, networkType is still null and the short-circuit stops
        // networkState from being read.
        if (networkType == null || !networkState.connected) {
            networkState = DeviceUtils.getNetworkStatus((Context) null);
            networkType = networkState.type.label;
            networkName = networkState.name;
        }
        PerfLogger.logTiming(System.currentTimeMillis(),
                networkType, networkName, extension.vhost(), Config.sdkVersion);

        if (connection.attr(Attributes.CONNECT_TYPE).get() == ConnectionType.MASTER
                && connection != backupConnection) {
            this.connectionState = ConnectionState.CONNECTED;
            notifyNetworkConnected();
            if (sessionAuth.isEncrypted()) {
                logger.info("[Connection] network connected and authed");
                Request request = Request.request("/!", MessageID.newMid(), (int) Config.pingTimeout);
                request.attr(Attributes.RETRY).set(false);
                request.setReply(new Reply() {
                    @Override
                    public void on(Object data) {
                        Response response = (Response) data;
                        logger.info("[Connection] session reuse ping response " + response.status().code);
                    }
                });
                sendMessage(request);
                onAuthed(connection);
                return;
            }
        }
        authConnection(connection, null);
    }

    /**
     * Enables timers and sets reconnecting, which AuthTask reads as already authed. The master
     * becomes AUTHED, gets an encrypted session and an authed queue, starts a slaver if work is
     * waiting, and notifies listeners. A backup is swapped in as master, and the old master is
     * moved to backupConnection and then closed with DIE_ERROR. Any other connection just marks
     * its queue authed.
     */
    public void onAuthed(BaseConnection connection) {
        connection.timers.setEnabled(true);
        connection.reconnecting = true;
        if (connection == masterConnection) {
            this.connectionState = ConnectionState.AUTHED;
            sessionAuth.setEncrypted(true);
            masterQueue.markAuthed();
            logger.warn("[Connection] master connected" + connection.describe());

            if (!slaverQueue.isEmpty()) {
                logger.info("[onConnected] master connected, begin to slave connection");
                connect(Config.connectionMode, ConnectionType.SLAVER);
            }
            notifyConnected();
        } else if (connection == backupConnection) {
            if (masterConnection != null) {
                BaseConnection old = masterConnection;
                masterConnection = connection;
                backupConnection = old;
                logger.debug("[Connection] close old master " + old.describe());
                logger.debug("[Connection] new backup " + backupConnection.describe());
                logger.debug("[Connection] new master " + masterConnection.describe());
                old.onClose(BaseConnection.DIE_ERROR);
            } else {
                masterConnection = connection;
                backupConnection = null;
            }
            sessionAuth.setEncrypted(true);
            masterQueue.markAuthed();
            logger.warn("[Connection] new master connected" + masterConnection.describe());
        } else {
            if (connection.attr(Attributes.CONNECT_TYPE).get() == ConnectionType.MASTER) {
                masterQueue.markAuthed();
            } else {
                slaverQueue.markAuthed();
                logger.warn("[Connection] slaver connected" + connection.describe());
            }
        }
        // The route keeps the URI of the connection that authenticated.
        uriProvider.setServerUri(connection.getUri());

        // Cancels the connect timeout, since auth completed.
        Task timeoutTask = connection.attr(Attributes.TIMEOUT_TASK).get();
        if (timeoutTask != null) {
            taskExecutor.cancel(timeoutTask);
        }
    }

    public void startConnections() {
        ensureConnections();
    }

    public void addNetworkListener(NetworkListener listener) {
        networkListeners.add(listener);
    }

    public void addResetListener(ResetListener listener) {
        resetListeners.add(listener);
    }

    /**
     * Listeners are called later by a StateNotifyTask on the task runner, not on the caller's
     * thread.
     */
    private void notifyConnected() {
        taskExecutor.submit(new StateNotifyTask(this, NotifyEvent.CONNECTED, null));
    }

    public void notifyDisconnected(final Throwable error) {
        taskExecutor.submit(new StateNotifyTask(this, NotifyEvent.DISCONNECTED, error));
    }

    private void notifyFailed(final Throwable error) {
        taskExecutor.submit(new StateNotifyTask(this, NotifyEvent.FAILED, error));
    }

    private void notifyUnavailable() {
        taskExecutor.submit(new StateNotifyTask(this, NotifyEvent.UNAVAILABLE, null));
    }

    private void notifyNetworkConnected() {
        taskExecutor.submit(new StateNotifyTask(this, NotifyEvent.NETWORKCONNECTED, null));
    }
}
