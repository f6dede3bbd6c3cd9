/*
 * Runs one client connection to a URI, either as plain bytes or as an lws session. connect builds
 * the address and, for lws, a session that may reuse a stored ticket; the subclass open then
 * starts the socket, and handshake finishes setup and reports onConnected. Outgoing traffic uses a
 * single pending slot: setPending fills it, and flushPending encodes, frames and writes it under a
 * lock through the subclass write. Incoming bytes enter onData, are decrypted (lws) or buffered
 * (plain), then decoded and handed to the listener. onClose does its work once, guarded by closed,
 * and reports onClosed or onError depending on connected.
 */
package com.selrovel.protocol.connection;

import android.annotation.TargetApi;
import android.os.SystemClock;

import com.alibaba.wukong.auth.WtlsCallback;
import com.alibaba.wukong.auth.WtlsCodec;
import com.alibaba.wukong.auth.WtlsControlMessage;
import com.alibaba.wukong.auth.WtlsException;
import com.alibaba.wukong.auth.WtlsHandshakeResult;
import com.alibaba.wukong.auth.WtlsRecord;
import com.alibaba.wukong.auth.WtlsSession;
import com.alibaba.wukong.auth.WtlsSessionTicket;
import com.selrovel.protocol.Config;
import com.selrovel.protocol.ExtraHeaderProvider;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.attribute.DefaultAttributeMap;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Message;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.util.CodecUtils;
import com.selrovel.protocol.util.StringUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

@TargetApi(8)
public abstract class BaseConnection extends DefaultAttributeMap {
    /**
     * Shared exception instances that are thrown or passed as close reasons. The same object is
     * reused every time, so its message and stack trace carry no per-call detail.
     */
    public static final NotYetConnectedException NOT_YET_CONNECTED_ERROR = new NotYetConnectedException();
    public static final ResetCloseException RESET_ERROR = new ResetCloseException();
    public static final DestroyCloseException DESTROY_ERROR = new DestroyCloseException();
    public static final NetworkChangeCloseException NETWORK_CHANGE_ERROR = new NetworkChangeCloseException();
    public static final LaterException LATER_ERROR = new LaterException();
    public static final HandshakeException HANDSHAKE_ERROR = new HandshakeException();
    public static final DieException DIE_ERROR = new DieException();
    public static final ConnectFailureException CONNECT_ERROR = new ConnectFailureException();
    public static final IdleTimeOutException IDLE_TIMEOUT_ERROR = new IdleTimeOutException();
    public static final TokenExpiredException TOKEN_EXPIRED_ERROR = new TokenExpiredException();

    static {
        StackTraceElement[] stack = new StackTraceElement[0];
        NOT_YET_CONNECTED_ERROR.setStackTrace(stack);
        RESET_ERROR.setStackTrace(stack);
        NETWORK_CHANGE_ERROR.setStackTrace(stack);
        LATER_ERROR.setStackTrace(stack);
        HANDSHAKE_ERROR.setStackTrace(stack);
        DIE_ERROR.setStackTrace(stack);
        DESTROY_ERROR.setStackTrace(stack);
        IDLE_TIMEOUT_ERROR.setStackTrace(stack);
    }

    InetSocketAddress address;
    URI uri;
    TransportType transport;
    WtlsSession wtlsSession;
    /**
     * connected gates setPending and chooses between onClosed and onError in onClose; closed makes
     * onClose do its work only once.
     */
    public volatile boolean connected = false;
    public volatile boolean closed = false;
    public volatile boolean reconnecting = false;
    Logger log = LogManager.getFileLogger();
    /**
     * Milliseconds from SystemClock.elapsedRealtime. ping compares lastReceiveTime against a 5000
     * ms window.
     */
    public long lastSendTime = 0L;
    public long lastReceiveTime = 0L;
    public volatile boolean sessionReused = false;
    /**
     * Serialises the subclass write calls made through writeBuffer from flushPending, ping and the
     * pong reply.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Single outgoing slot. setPending fills it only when it is empty; flushPending and the lws
     * paths clear it once the message is written.
     */
    Message pendingMessage = null;
    /**
     * Ids of the requests written so far, each mapped to the shared emptyBytes array.
     */
    final Map<String,byte[]> headerCache = new ConcurrentHashMap<>();
    final Object syncLock = new Object();
    /**
     * True once extra headers were added to a Request. refreshCache resets it so the next Request
     * gets them again.
     */
    AtomicBoolean cacheRefreshed = new AtomicBoolean(false);
    final byte[] emptyBytes = new byte[0];
    /**
     * Plain-transport bytes that have not yet formed a whole message between onData calls. It
     * starts with 8192 bytes and onData replaces it by a bigger one when leftover plus new data
     * would not fit.
     */
    ByteBuffer readBuffer = ByteBuffer.allocate(8192);
    /**
     * Reused by each lws onData call: it is cleared, then filled by decrypt with chunks to decode.
     */
    List<byte[]> decodedMessages = new ArrayList<>();
    String id = generateId();
    IoMode mode;

    public ConnectionListener listener;
    MessageCodec codec;
    public ConnectionTimers timers;
    ConnectionFactory factory;
    ExtraHeaderProvider extraHeaderProvider;
    SessionInfo sessionStore;
    /**
     * controlCodes maps an incoming lws control code to a request start line. nameToId maps an
     * outgoing start line to its control code.
     */
    Map<Integer, String> controlCodes;
    private Map<String,Integer> nameToId;

    protected BaseConnection(IoMode mode, ConnectionListener listener, ConnectionFactory<? extends BaseConnection> factory,
                       ExtraHeaderProvider extraHeaderProvider, SessionInfo sessionStore, Map<Integer, String> controlCodes, Map<String,Integer> nameToId) {
        this.mode = mode;
        this.listener = listener;
        this.codec = new MessageCodec(150, 1000, 1);
        this.timers = new ConnectionTimers();
        this.factory = factory;
        this.extraHeaderProvider = extraHeaderProvider;
        this.sessionStore = sessionStore;
        // The ping timer runs from construction, before connect is called.
        this.timers.pingTimer.start();
        this.controlCodes = controlCodes;
        this.nameToId = nameToId;
    }

    /**
     * Never throws. Any failure, including a bad URI or a failing open, sets closed and goes to
     * listener.onError. The ua gets "/a" plus the SDK version appended before the session is
     * built.
     */
    public void connect(URI uri, String ua) {
        try {
            this.uri = uri;
            this.address = new InetSocketAddress(uri.getHost(), uri.getPort());
            this.transport = TransportType.fromScheme(uri.getScheme());
            if (transport == TransportType.LWS) {
                String sni = parseSni(uri.getQuery());
                ua = ua + "/a" + Config.sdkVersion;
                this.wtlsSession = new WtlsSession(sni, CodecUtils.encode(sni), ua, null);
                this.log.info("[Wtls] " + id + " lws handshake ua " + ua);
                if (sessionStore != null) {
                    String oldSni = sessionStore.getToken();
                    // A stored ticket is reused only when no sni was stored yet or the stored one
                    // matches. E.g. stored "x" with a new sni "y" starts without a ticket and
                    // leaves the stored token at "x".
                    if (oldSni == null || oldSni.equals(sni)) {
                        WtlsSessionTicket account = sessionStore.getAccount();
                        wtlsSession.setTicket(account);
                        sessionStore.setToken(sni);
                        if ((account != null) && (account.getId() != null)) {
                            String sid = CodecUtils.encodeToString(account.getId());
                            this.log.info("[Wtls] " + id + " lws handshake sid " + sid);
                        }
                    }
                }
            }
            // Started before open; handshake stops it once the socket is ready.
            this.timers.reconnectTimer.start();
            open();
        } catch (Throwable e) {
            this.closed = true;
            this.log.error("[Connection] " + id + " connect error", e);
            this.listener.onError(this, e);
        }
    }

    /**
     * Only one message can wait at a time. A second call before flushPending clears the slot
     * throws LATER_ERROR, and the caller must retry. The connected check happens outside syncLock.
     */
    public void setPending(Message msg) throws LaterException, NotYetConnectedException {
        if (!connected)
            throw NOT_YET_CONNECTED_ERROR;
        synchronized (syncLock) {
            if (this.pendingMessage == null) {
                this.pendingMessage = msg;
            } else {
                throw LATER_ERROR;
            }
        }
    }

    public Message getPending() {
        return this.pendingMessage;
    }

    public Map<String,byte[]> getHeaderCache() {
        return headerCache;
    }

    /**
     * closed is checked and set first, and the factory's register runs before the subclass close.
     * A failing close is only logged. A reset drops the pending message. The listener gets
     * onClosed if the connection had been connected, otherwise onError with the same exception.
     */
    public void onClose(Exception e) {
        if (!closed) {
            factory.register(this);
            closed = true;
            try {
                log.error("[Connection] " + id + " close connection", e);
                close();
            } catch (Throwable ex) {
                log.error("[Connection] " + id + " close error" + ex.getMessage(), ex);
            }
            if (connected) {
                if (e instanceof ResetCloseException) {
                    this.pendingMessage = null;
                }
                listener.onClosed(this, e);
            } else {
                listener.onError(this, e);
            }
        }
    }

    /**
     * Read timeout comes from Config.sessionTimeout. Sets a 4 s linger on close, turns Nagle off
     * and uses 64 KiB send and receive buffers.
     */
    private void configureSocket(Socket socket) throws SocketException {
        socket.setSoTimeout(Config.sessionTimeout);
        socket.setSoLinger(true, 4);
        socket.setReuseAddress(false);
        socket.setKeepAlive(false);
        socket.setTcpNoDelay(true);
        socket.setReceiveBufferSize(64 * 1024);
        socket.setSendBufferSize(64 * 1024);
    }

    /**
     * Called once the socket exists. Plain transports report onConnected here. lws only sends the
     * first handshake frame and reports onConnected later, from the decrypt callbacks. Any lws
     * failure is logged and rethrown as the shared HANDSHAKE_ERROR, which loses the cause.
     */
    protected void handshake() throws HandshakeException, SocketException {
        this.configureSocket(socket());
        timers.reconnectTimer.stop();
        if (this.transport == TransportType.LWS) {
            try {
                WtlsHandshakeResult result = this.wtlsSession.performHandshake();
                // A ticket in the result means a stored session was resumed. The timers learn this
                // before the handshake timer starts.
                this.sessionReused = result.getSessionTicket() != null;
                timers.setReused(sessionReused);
                timers.handshakeTimer.start();
                this.log.warn("[Handshake] " + id + " with reuse " + this.sessionReused);
                writeBuffer(WtlsCodec.frame(result));
            } catch (Exception e) {
                this.log.error("[Wtls] " + id + " handshake error", e);
                throw HANDSHAKE_ERROR;
            }
        } else {
            listener.onConnected(this);
        }
    }

    /**
     * Returns the value of the first sni= parameter, e.g. "a=1&sni=s1&sni=s2" gives "s1". A null
     * or empty query, or one with no such parameter, gives "default".
     */
    private String parseSni(String query) {
        if (query != null && query.length() > 0) {
            String[] params = query.split("&");
            for (String param : params) {
                if (param.startsWith("sni=")) {
                    return param.substring("sni=".length());
                }
            }
        }
        return "default";
    }

    /**
     * Non-lws bytes are written unchanged. On lws, the buffer's backing array is given to the
     * session, which fills a list of records. Each record is framed and written, and the
     * processor, if any, is told status 0 and the original byte count once per record.
     */
    private void onWtlsData(ByteBuffer data, final Request.Processor processor) throws IOException {
        if (this.transport != TransportType.LWS) {
            writeBuffer(data);
        } else {
            final int dl = data.remaining();
            List<WtlsRecord> records = new ArrayList<>();
            this.wtlsSession.decrypt(data.array(), records);
            for (WtlsRecord record : records) {
                ByteBuffer out = WtlsCodec.frame(record);
                writeBuffer(out);
                lastSendTime = SystemClock.elapsedRealtime();
                notifyProcessor(processor, 0, dl);
            }
        }
    }

    /**
     * Every socket write goes through here, so concurrent callers don't interleave their bytes.
     */
    final void writeBuffer(ByteBuffer data) throws IOException {
        try {
            lock.lock();
            write(data);
        } finally {
            lock.unlock();
        }
    }

    void notifyProcessor(Request.Processor processor, int status, int dl) {
        if (processor != null) {
            processor.on(status, dl);
        }
    }


    /**
     * Returns true only if extra headers were added since the last refresh, and re-arms adding
     * them on the next Request.
     */
    public boolean refreshCache() {
        log.info("[CACHE-HEADER] " + id + " refresh");
        return cacheRefreshed.compareAndSet(true, false);
    }

    /**
     * Heartbeats are sent first and use up the slot. On lws, requests whose start line is in
     * nameToId go out as lws control frames. If that send fails it returns false and the message
     * stays pending. Everything else is encoded and written.
     */
    public void flushPending() throws IOException {
        // Read once so the later checks all see the same message.
        Message msg = pendingMessage;
        if (msg != null && !sendHeartbeat()) {
            if (nameToId != null && msg instanceof Request && transport == TransportType.LWS) {
                Request request = (Request) msg;
                String sl = request.startLine();
                if (nameToId.containsKey(sl)) {
                    int code = nameToId.get(sl);
                    handleLwsControl(request, code);
                    return;
                }
            }
            Map<String, String> cacheHeaders = extraHeaderProvider == null ? null : extraHeaderProvider.getExtraHeaders();
            // The flag is set before the map is checked, so a null or empty map still uses up this
            // turn until refreshCache. Headers the message already has keep their values.
            if (msg instanceof Request && cacheRefreshed.compareAndSet(false, true) && cacheHeaders != null && !cacheHeaders.isEmpty()) {
                for (Map.Entry<String, String> headerEntry : cacheHeaders.entrySet()) {
                    String header = headerEntry.getKey();
                    if (!msg.contains(header)) {
                        msg.set(headerEntry.getKey(), headerEntry.getValue());
                    }
                }
                // Names every key of the map, including keys the message already had, separated by
                // spaces. E.g. keys a and b give "a b", in the map's iteration order.
                msg.set("cache-header", StringUtils.join(cacheHeaders.keySet().iterator(), ' '));
                log.info("[CACHE-HEADER] " + id + " request " + msg.startLine());
            }
            // If encoding or writing throws, the exception leaves before pendingMessage is
            // cleared, so the message stays in the slot.
            onWtlsData(this.codec.encode(msg), null);
            logMessage(msg);
            if (msg instanceof Request)
                headerCache.put(msg.getId(), emptyBytes);
            pendingMessage = null;
        }
    }

    /**
     * Sends a session heartbeat frame instead of encoding the message, but only for HEART_BEAT
     * messages on lws with a session version above 0. Otherwise it returns false and flushPending
     * sends the message the normal way.
     */
    private boolean sendHeartbeat() throws IOException {
        Message msg = pendingMessage;
        if (msg != null && msg.booleanAttr(Attributes.HEART_BEAT) && transport == TransportType.LWS && wtlsSession.version > 0) {
            log.info("[Wtls] lws heartbeat ping");
            writeBuffer(WtlsCodec.frame(wtlsSession.createHeartbeat()));
            pendingMessage = null;
            return true;
        }
        return false;
    }

    /**
     * Sends the request as one control frame whose payload is the code's low byte followed by the
     * request payload. E.g. code 3 with 4 payload bytes gives 5 bytes starting with 3. The
     * server's answer is not waited for: an OK response with the request's message id is built
     * locally and given to the listener. Errors are logged and give false; an error before the
     * slot is cleared leaves the message pending.
     */
    private boolean handleLwsControl(Request request, int code) {
        try {
           Message pending = this.pendingMessage;
            if (pending == null) {
                this.log.warn("[Wtls] " + this.id + " lwsControl local buffer error");
            } else {
                this.log.info("[Wtls] " + this.id + " lwsControl");
                byte[] payload = request.payload();
                WtlsControlMessage control = new WtlsControlMessage(wtlsSession.getSessionKey(), wtlsSession.version);
                ByteBuffer wb = ByteBuffer.allocate(payload.length + 1);
                wb.put((byte) (0xff & code));
                wb.put(payload);
                ((Buffer) wb).flip();
                control.setPayload(wb.array());
                writeBuffer(WtlsCodec.frame(control));
                logMessage(pending);
                headerCache.put(pending.getId(), emptyBytes);
                lastSendTime = SystemClock.elapsedRealtime();

                pendingMessage = null;
                Response response = Response.response(request, Constants.Status.OK).build();
                response.setMessageID(request.getMessageID());
                logMessage(response);
                listener.onMessage(this, response);
                return true;
            }
        } catch (Throwable e) {
            this.log.error("[wtls] " + this.id + " lws control extra error", e);
        }
        return false;
    }

    /**
     * Debug dump: the connection description, then the start line (requests prefixed "LWP "), then
     * one name:value line per header value.
     */
    private void logMessage(Message msg) {
        StringBuilder buffer = new StringBuilder(describe());
        buffer.append("\n");
        if (msg instanceof Request) {
            buffer.append("LWP ").append(((Request) msg).startLine());
        } else {
            buffer.append(msg.startLine());
        }
        buffer.append("\n");
        Set<Map.Entry<String, List<String>>> entries = msg.getHeaders().entrySet();
        for (Map.Entry<String, List<String>> hv : entries) {
            for (String v : hv.getValue()) {
                buffer.append(hv.getKey()).append(":").append(v).append("\n");
            }
        }
        buffer.append("\n");
        this.log.debug(buffer.toString());
    }

    /**
     * Called with bytes read from the socket. The receive time is recorded first, so ping sees the
     * traffic even if decoding fails.
     */
    protected void onData(final ByteBuffer data) {
        lastReceiveTime = SystemClock.elapsedRealtime();
        if (this.transport == TransportType.LWS) {
            decodedMessages.clear();
            // The callbacks below run while decrypt works, before the decoded chunks are handed
            // on.
            wtlsSession.decrypt(data, decodedMessages, new WtlsCallback() {
                @Override
                public void refreshSession() {
                    log.info("[Wtls] " + id + " lws handshake session refresh");
                    if (sessionStore != null) {
                        sessionStore.setAccount(null);
                        sessionStore.setEncrypted(false);
                    }
                    try {
                        handshake();
                    } catch (IOException e) {
                        closed = true;
                        log.error("[Wtls] " + id + " connect error", e);
                        listener.onError(BaseConnection.this, e);
                    }
                }

                @Override
                public void onHandshakeDone() {
                    timers.handshakeTimer.stop();
                    WtlsSessionTicket ticket = wtlsSession.getTicket();
                    String sid = CodecUtils.encodeToString(ticket.getId());
                    log.info("[Wtls] " + id + " lws handshake done, sid " + sid);
                    if (sessionStore != null) {
                        Config.sessionKey = sid;
                        sessionStore.setAccount(ticket);
                    }
                    listener.onConnected(BaseConnection.this);
                }

                @Override
                public void reAuth() {
                    timers.handshakeTimer.stop();
                    WtlsSessionTicket ticket = wtlsSession.getTicket();
                    String sid = CodecUtils.encodeToString(ticket.getId());
                    log.info("[Wtls] " + id + " lws handshake done, need reAuth, sid " + sid);
                    if (sessionStore != null) {
                        Config.sessionKey = sid;
                        sessionStore.setAccount(ticket);
                        sessionStore.setEncrypted(false);
                    }
                    listener.onConnected(BaseConnection.this);
                }

                @Override
                public void onPing() {
                    log.info("[Wtls] " + id + " receive server ping & reply pong");
                    try {
                        writeBuffer(WtlsCodec.frame(wtlsSession.createPong()));
                    } catch (IOException e) {
                        log.info("[Wtls] " + id + " reply pong error", e);
                    }
                }

                @Override
                public void onPong() {
                    log.info("[Wtls] " + id + " server pong");
                    listener.onMessage(BaseConnection.this, createOkResponse());
                }

                @Override
                public void onControl(byte[] payload) {
                    log.info("[Wtls] " + id + " server control");
                    if (payload != null && payload.length > 1) {
                        int code = payload[0] & 0xff;
                        if (controlCodes != null && controlCodes.containsKey(code)) {
                            Request request = Request.request(controlCodes.get(code), MessageID.newMid());
                            request.set("dt", "p");
                            byte[] data = new byte[payload.length - 1];
                            System.arraycopy(payload, 1, data, 0, data.length);
                            request.payload(data);
                            request.attr(Attributes.NO_ACK).set(true);
                            request.attr(Attributes.SIZE_OF_HEADER).set(0);
                            request.attr(Attributes.SIZE_OF_BODY).set(payload.length);
                            logMessage(request);
                            listener.onMessage(BaseConnection.this, request);
                        }
                    }
                }

                @Override
                public void onFailed(String error) {
                    log.fatal("[Wtls] " + id + " onFailed " + error);
                    if (sessionStore != null) {
                        sessionStore.setAccount(null);
                        sessionStore.setEncrypted(false);
                    }
                    closed = true;
                    WtlsException e = new WtlsException(error);
                    listener.onError(BaseConnection.this, e);
                }
            });
            // Each decrypted chunk is decoded on its own; nothing is carried over in readBuffer on
            // this path.
            for (byte[] d : decodedMessages) {
                for (Message message : codec.decode(ByteBuffer.wrap(d))) {
                    logMessage(message);
                    listener.onMessage(BaseConnection.this, message);
                }
            }
        } else {
            // Grows to exactly the leftover plus the new bytes. E.g. 8000 leftover in 8192 with
            // 500 new bytes gives 8500.
            if (this.readBuffer.remaining() < data.remaining()) {
                ByteBuffer grown = ByteBuffer.allocate(this.readBuffer.position() + data.remaining());
                ((Buffer) this.readBuffer).flip();
                grown.put(this.readBuffer);
                this.readBuffer = grown;
            }
            this.readBuffer.put(data);
            ((Buffer) this.readBuffer).flip();
            for (Message message : codec.decode(readBuffer)) {
                logMessage(message);
                listener.onMessage(BaseConnection.this, message);
            }
            // Moves the bytes decode left unread to the front and returns to write mode for the
            // next call.
            this.readBuffer.compact();
        }
    }

    /**
     * Sends a session heartbeat unless something arrived in the last 5000 ms. E.g. if the last
     * receive was 3 s ago, nothing is sent. Write errors are only logged.
     */
    public void ping() {
        if ((SystemClock.elapsedRealtime() - lastReceiveTime) < 5000) {
            log.info("[Connection] ping checked, last received less than 5s");
        } else {
            try {
                log.info("[Connection] need to ping " + describe());
                writeBuffer(WtlsCodec.frame(wtlsSession.createHeartbeat()));
            } catch (IOException e) {
                log.error("[Connection] ping exception", e);
            }
        }
    }

    /**
     * Status 200 with message id "0"/0; onPong delivers it for server pongs.
     */
    final Message createOkResponse() {
        return new Response(200, new MessageID("0", 0));
    }

    /**
     * Gives "[id local >>> remote]", or "[id NotYetConnected]" while socket() is null.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder("[");
        if (this.id != null)
            sb.append(id).append(" ");
        Socket socket = this.socket();
        if (socket != null) {
            sb.append(socket.getLocalSocketAddress()).append(" >>> ");
            sb.append(socket.getRemoteSocketAddress());
        } else {
            sb.append("NotYetConnected");
        }
        sb.append("]");
        return sb.toString();
    }

    public URI getUri() {
        return this.uri;
    }

    public String getId() {
        return id;
    }

    /**
     * Hashes 16 random bytes into a name-based UUID and keeps its top 64 bits as hex. The id
     * therefore has at most 16 hex digits, with leading zeros dropped.
     */
    private String generateId() {
        Random random = new Random();
        byte[] name = new byte[16];
        random.nextBytes(name);
        UUID uuid = UUID.nameUUIDFromBytes(name);
        return Long.toHexString(uuid.getMostSignificantBits());
    }

    /**
     * May return null before open; describe handles that.
     */
    protected abstract Socket socket();

    /**
     * Called by connect after the reconnect timer starts. Its errors go to listener.onError.
     */
    protected abstract void open() throws IOException;

    /**
     * Called only through writeBuffer, with lock held.
     */
    protected abstract void write(ByteBuffer data) throws IOException;

    /**
     * Called from onClose, which logs any exception.
     */
    protected abstract void close() throws IOException;
}
