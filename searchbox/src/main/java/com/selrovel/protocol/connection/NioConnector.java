/*
 * Runs a selector loop for non-blocking socket connections. start opens the selector and schedules
 * a task that first hands queued requests from the dispatcher to each tracked connection, then
 * waits for socket events. Each channel is registered for OP_CONNECT with its NioConnection
 * attached. Once connected, the key switches to read and write interest and the handshake begins.
 * Incoming bytes pass through one shared buffer to the attached connection. Any failure on a key
 * cancels it and reports the close on the executor. start must run before register, which needs
 * the selector.
 */
package com.selrovel.protocol.connection;

import com.selrovel.protocol.ExtraHeaderProvider;
import com.selrovel.protocol.core.EmptyRequest;
import com.selrovel.protocol.core.Message;
import com.selrovel.protocol.thread.TaskRunner;
import com.selrovel.protocol.thread.TaskRunner.Task;

import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NioConnector implements ConnectionFactory {

    /**
     * Opened by start; remains null until then.
     */
    Selector                     selector;
    TaskRunner                   executor;
    RequestHandler               dispatcher;
    /**
     * Connections polled for outgoing requests; every access locks the list itself.
     */
    final List<BaseConnection> channels;
    /**
     * Longest wait in milliseconds for a blocking select when nothing is ready at once.
     */
    long selectTimeout = 1000;

    private Map<Integer, String> idToName;
    private Map<String, Integer> nameToId;
    /**
     * One 4096-byte read buffer shared by all connections; between reads it holds bytes that
     * onData left unconsumed.
     */
    ByteBuffer                   readBuffer = ByteBuffer.allocate(4096);

    public NioConnector(TaskRunner executor, RequestHandler dispatcher, final Map<Integer, String> idToName, final Map<String, Integer> nameToId){
        this.dispatcher = dispatcher;
        this.executor = executor;
        this.channels = new ArrayList<BaseConnection>();
        this.idToName = idToName;
        this.nameToId = nameToId;
    }

    @Override
    public void start() throws IOException {
        this.selector = Selector.open();
        this.executor.schedule(new Task("nio-worker") {
            @Override
            public void run() {
                try {
                    // A timeout of 0 is passed to pollRequest, so sending is tried before any wait
                    // on the sockets.
                    dispatchResponses(0);
                    selectEvents(selectTimeout);
                } catch (IOException e) {
                    // An IOException from the select closes the selector.
                    stop();
                }
            }
        });
    }

    @Override
    public BaseConnection newConnection(ConnectionListener listener, ExtraHeaderProvider headerProvider, SessionInfo session, boolean reconnect) {
        return createSession(listener, headerProvider, session, reconnect);
    }

    @Override
    public void release(BaseConnection connection) throws ClosedChannelException {
        register((NioConnection)connection);
    }

    @Override
    public void register(BaseConnection connection) {
        unregister((NioConnection)connection);
    }

    @Override
    public void wakeUp() {
        // Tells the dispatcher it is idle, then interrupts a blocking select so it returns at
        // once.
        dispatcher.onIdle();
        selector.wakeup();
    }

    @Override
    public void stop() {
        try {
            selector.close();
        } catch (IOException ignored) {
        }
    }

    public void register(NioConnection connection) throws ClosedChannelException {
        synchronized (channels) {
            // Tracked before the channel is registered, so requests for it can be polled from the
            // next dispatch.
            channels.add(connection);
        }
        connection.channel.register(selector, SelectionKey.OP_CONNECT, connection);
    }

    public void unregister(NioConnection connection){
        synchronized (channels) {
            channels.remove(connection);
        }
    }

    public NioConnection createSession(ConnectionListener listener, ExtraHeaderProvider headerProvider, SessionInfo sessionInfo, boolean reconnect){
        return new NioConnection(listener, this, headerProvider, sessionInfo, idToName, nameToId, reconnect);
    }

    private void dispatchResponses(long timeout){
        List<BaseConnection> snapshot;
        synchronized (channels) {
            // Copies the list so pollRequest and onRequest run without holding the lock, and
            // connections added or removed meanwhile do not disturb the loop.
            snapshot = new ArrayList<BaseConnection>(channels);
        }
        for (BaseConnection connection : snapshot) {
            Message request;
            // EmptyRequest.instance is treated like null: nothing is sent for that connection in
            // this round.
            if ((request = dispatcher.pollRequest(connection, timeout)) != null && request != EmptyRequest.instance) {
                try {
                    // The request is recorded as pending before it is handed on; if onRequest
                    // throws IOException, the request goes to onSend.
                    connection.setPending(request);
                    dispatcher.onRequest(request, connection);
                } catch (IOException e) {
                    dispatcher.onSend(connection, request);
                }
            }
        }
    }

    private void selectEvents(long timeout) throws IOException {
        NioConnection connection;
        // selectNow returns at once; select(timeout) blocks only when nothing was ready. With the
        // default this is at most 1000 ms.
        if ((selector.selectNow() != 0 || selector.select(timeout) != 0)) {
            Set<SelectionKey> keys = selector.selectedKeys();
            for (Iterator<SelectionKey> it = keys.iterator(); it.hasNext();) {
                SelectionKey key = null;
                try {
                    key = it.next();
                    // The selector never clears its selected-key set, so each key is removed by
                    // hand; otherwise it would be handled again on the next round.
                    it.remove();
                    if (!key.isValid()){
                        continue;
                    }
                    connection = handlerOf(key);
                    // Writability is checked first, so a key that is both writable and readable
                    // only flushes in this round.
                    if (key.isWritable()) {
                        connection.flushPending();
                    } else if (key.isReadable()) {
                        readChannel(key);
                    } else if (key.isConnectable()) {
                        SocketChannel channel = (SocketChannel) key.channel();
                        channel.configureBlocking(false);
                        connection.setSelectionKey(key);
                        // If finishConnect returns false, OP_CONNECT stays set and the key is
                        // handled again on a later round.
                        if (channel.finishConnect()) {
                            // Clears OP_CONNECT and adds OP_READ and OP_WRITE, keeping any other
                            // interest bits.
                            key.interestOps((key.interestOps() & (~SelectionKey.OP_CONNECT)) | SelectionKey.OP_READ | SelectionKey.OP_WRITE);
                            connection.handshake();
                        }
                    }
                } catch (final Exception e) {
                    if(key != null){
                        try {
                            // Cancelling the key stops further events for this channel. onClose
                            // runs on the executor instead of the selector thread. Errors during
                            // this cleanup are dropped.
                            key.cancel();
                            final BaseConnection attached = (BaseConnection)key.attachment();
                            executor.execute(new Task("close-connection") {
                                @Override
                                public void run() {
                                    attached.onClose(e);
                                }
                            });
                        } catch (Exception e1) {
                        }
                    }
                }
            }
        }
    }

    private void readChannel(final SelectionKey key) throws IOException {
        SocketChannel channel = (SocketChannel) key.channel();
        for(;;){
            // Reads until the channel has no more bytes. A full buffer also makes read return 0
            // and ends the loop.
            int n = channel.read(readBuffer);
            if (n == 0) {
                break;
            } else if(n == -1){
                // End of stream is raised as an exception so that the catch in selectEvents
                // cancels the key and closes the connection.
                throw new EOFException();
            }
            ((Buffer) readBuffer).flip();
            handlerOf(key).onData(readBuffer);
            readBuffer.compact();
        }
    }

    private NioConnection handlerOf(SelectionKey key) {
        return (NioConnection)key.attachment();
    }
}
