/*
 * Opens each connection as a plain socket served by two executor tasks. A read task connects, runs
 * the handshake, starts the write task and then feeds incoming bytes to onData. The write task
 * polls the dispatcher for messages and flushes them one at a time. Any read failure, end of
 * stream included, ends in onClose. The running flag shared by all connections stops the write
 * loops, and stop also calls dispatcher.onIdle.
 */
package com.selrovel.protocol.connection;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.ExtraHeaderProvider;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.EmptyRequest;
import com.selrovel.protocol.core.Message;
import com.selrovel.protocol.thread.TaskRunner;
import com.selrovel.protocol.thread.TaskRunner.Task;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Blocking sockets: each connection has a thread that reads and one that sends what the
 * dispatcher hands it.
 */
public class BioConnector implements ConnectionFactory<BaseConnection> {

    final TaskRunner executor;
    final RequestHandler dispatcher;
    final List<BaseConnection> connections = new CopyOnWriteArrayList<BaseConnection>();
    private final Map<Integer, String> idToName;
    private final Map<String, Integer> nameToId;
    /**
     * Read by every write loop on its own thread, hence volatile; a write loop that starts while
     * this is false exits at once.
     */
    volatile boolean running;

    public BioConnector(TaskRunner executor, RequestHandler dispatcher, Map<Integer, String> idToName, Map<String, Integer> nameToId) {
        this.executor = executor;
        this.dispatcher = dispatcher;
        this.idToName = idToName;
        this.nameToId = nameToId;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
        wakeUp();
    }

    @Override
    public void wakeUp() {
        dispatcher.onIdle();
    }

    @Override
    public BaseConnection newConnection(ConnectionListener listener, ExtraHeaderProvider extraHeaderProvider, SessionInfo sessionStore, boolean keepalive) {
        return new BioConnection(listener, extraHeaderProvider, sessionStore);
    }

    @Override
    public void release(BaseConnection connection) {
        connections.add(connection);
    }

    @Override
    public void register(BaseConnection connection) {
        connections.remove(connection);
    }

    final class BioConnection extends BaseConnection {
        volatile Socket socket;

        BioConnection(ConnectionListener listener, ExtraHeaderProvider extraHeaderProvider, SessionInfo sessionStore) {
            super(IoMode.BIO, listener, BioConnector.this, extraHeaderProvider, sessionStore, idToName, nameToId);
        }

        @Override
        protected Socket socket() {
            return socket;
        }

        @Override
        protected void open() throws IOException {
            // The socket is created unconnected here; the connect happens on the read task, so
            // open returns without blocking.
            socket = new Socket();
            factory.release(this);
            executor.execute(new Task("bio-read-" + getId(), true) {
                @Override
                public void run() {
                    try {
                        // Config.socketTimeout bounds the connect, and the write task starts only
                        // after handshake returns.
                        socket.connect(address, Config.socketTimeout);
                        handshake();
                        executor.execute(new Task("bio-write-" + getId(), true) {
                            @Override
                            public void run() {
                                sendLoop();
                            }
                        });
                        InputStream in = socket.getInputStream();
                        // One buffer is reused for every read, so onData has to consume the
                        // wrapped bytes before it returns; the next read overwrites them.
                        byte[] buffer = new byte[4096];
                        while (!closed) {
                            int n = in.read(buffer);
                            // read returns -1 at end of stream; turning that into EOFException
                            // sends the close down the same path as socket errors.
                            if (n < 0) {
                                throw new EOFException();
                            }
                            onData(ByteBuffer.wrap(buffer, 0, n));
                        }
                    } catch (Exception e) {
                        // Other failures, such as a runtime error in handshake, are wrapped so
                        // that onClose always gets an IOException.
                        onClose(e instanceof IOException ? (IOException) e : new IOException(e));
                    }
                }
            });
        }

        void sendLoop() {
            while (!closed && running) {
                // An extra connection sends nothing before its own "/reg" is answered (onAuthed
                // sets reconnecting): its queue is marked authed by the first such connection.
                if (!connected || getPending() != null
                        || !reconnecting && attr(Attributes.CONNECT_TYPE).get() == ConnectionType.SLAVER) {
                    waitABit();
                    continue;
                }
                // Waits up to the 1000 timeout; null or the empty marker only sends the loop back
                // to re-check its conditions.
                Message message = dispatcher.pollRequest(this, 1000);
                if (message == null || message == EmptyRequest.instance) {
                    continue;
                }
                // LaterException gives the message to dispatcher.onSend and keeps looping;
                // NotYetConnectedException does the same but ends this write loop.
                try {
                    setPending(message);
                } catch (LaterException e) {
                    dispatcher.onSend(this, message);
                    continue;
                } catch (NotYetConnectedException e) {
                    dispatcher.onSend(this, message);
                    break;
                }
                dispatcher.onRequest(message, this);
                try {
                    flushPending();
                } catch (IOException e) {
                    onClose(e);
                }
            }
        }

        private void waitABit() {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        protected void write(ByteBuffer data) throws IOException {
            // Writes the bytes between position and limit of the backing array without moving
            // position, so the buffer must be array-backed; each write is flushed at once.
            socket.getOutputStream().write(data.array(), data.arrayOffset() + data.position(), data.remaining());
            socket.getOutputStream().flush();
        }

        @Override
        protected void close() throws IOException {
            // The socket can still be null if close runs before open.
            if (socket != null) {
                socket.close();
            }
        }
    }
}
